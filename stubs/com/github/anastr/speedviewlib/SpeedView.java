// Stand-in for the unserved SpeedView library's gauge: an arc from 0 to 200 filled up to the value,
// a needle at the value and the value written in the middle.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SpeedView extends View {
    private static final int MAX = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private int speed;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (160 * dp));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    // Shown at once, with no animation.
    public void speedTo(int speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - 12 * dp;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float sweep = 270f * Math.max(0, Math.min(speed, MAX)) / MAX;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10 * dp);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.parseColor("#009688"));
        canvas.drawArc(oval, 135, sweep, false, paint);
        paint.setStrokeWidth(3 * dp);
        paint.setColor(Color.DKGRAY);
        double angle = Math.toRadians(135 + sweep);
        canvas.drawLine(cx, cy, cx + (float) (0.8 * r * Math.cos(angle)), cy + (float) (0.8 * r * Math.sin(angle)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24 * dp);
        canvas.drawText(String.valueOf(speed), cx, cy + r * 0.6f, paint);
    }
}
