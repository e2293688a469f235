// Stand-in for the unserved EazeGraph library's ValueLineChart: draws each series plainly as a
// line through its points, with each point's value above it and its legend along the bottom.
package org.eazegraph.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * attrs go only to View, so the library's own XML attributes are ignored. Each series is drawn as
 * straight segments on one scale shared by all series, and each point's legend is written under
 * it.
 */
public class ValueLineChart extends View {
    private final List<ValueLineSeries> series = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public ValueLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (160 * dp));
        paint.setTextSize(12 * dp);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2 * dp);
    }

    public void addSeries(ValueLineSeries line) {
        series.add(line);
        invalidate();
    }

    // Drawn at once, with no animation.
    public void startAnimation() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float min = 0, max = 0;
        for (ValueLineSeries line : series) {
            for (ValueLinePoint p : line.getPoints()) {
                min = Math.min(min, p.getValue());
                max = Math.max(max, p.getValue());
            }
        }
        if (max == min) max = min + 1;
        float top = 20 * dp, bottom = getHeight() - 20 * dp;
        for (ValueLineSeries line : series) {
            List<ValueLinePoint> points = line.getPoints();
            float step = (float) getWidth() / points.size();
            float lastX = 0, lastY = 0;
            for (int i = 0; i < points.size(); i++) {
                ValueLinePoint p = points.get(i);
                float x = step * i + step / 2;
                float y = bottom - (bottom - top) * (p.getValue() - min) / (max - min);
                paint.setColor(line.getColor());
                if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                canvas.drawCircle(x, y, 3 * dp, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(p.getValue()), x, y - 6 * dp, paint);
                canvas.drawText(p.getLegend(), x, getHeight() - 4 * dp, paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
