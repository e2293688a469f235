// Stand-in for the unserved EazeGraph library's BarChart: draws its bars plainly, each with its value.
package org.eazegraph.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.models.BarModel;

import java.util.ArrayList;
import java.util.List;

/**
 * attrs go only to View, so the library's own XML attributes, such as bar width and margins, are
 * ignored. Each bar here takes the middle two thirds of an equal slot.
 */
public class BarChart extends View {
    private final List<BarModel> bars = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (160 * dp));
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void addBar(BarModel bar) {
        bars.add(bar);
        invalidate();
    }

    // Drawn at once, with no animation.
    public void startAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bars.isEmpty()) return;
        float max = 0;
        for (BarModel bar : bars) max = Math.max(max, bar.getValue());
        if (max == 0) max = 1;
        float slot = (float) getWidth() / bars.size();
        float bottom = getHeight() - 4 * dp;
        float room = bottom - 20 * dp;
        for (int i = 0; i < bars.size(); i++) {
            BarModel bar = bars.get(i);
            float top = bottom - room * Math.max(0, bar.getValue()) / max;
            paint.setColor(bar.getColor());
            canvas.drawRect(i * slot + slot / 6, top, (i + 1) * slot - slot / 6, bottom, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(bar.getValue()), i * slot + slot / 2, top - 4 * dp, paint);
        }
    }
}
