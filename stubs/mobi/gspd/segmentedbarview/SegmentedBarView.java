// Stand-in for the unserved SegmentedBarView library: a bar of coloured segments, each as wide as its
// range and labelled with it, the segments' descriptions below, and a sign with the value above it.
package mobi.gspd.segmentedbarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * attrs go only to View, so the library's own XML attributes, such as its colours and gap width,
 * have no effect here. These settings come from the setters alone, and until a colour setter runs
 * that colour is 0, which is fully transparent.
 */
public class SegmentedBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private List<Segment> segments;
    private Float value;
    private int valueSignColor, valueTextColor, segmentTextColor, descriptionTextColor;
    private int gapWidth;
    private boolean showDescriptionText;

    public SegmentedBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (100 * dp));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
    }

    public void setSegments(List<Segment> segments) {
        this.segments = segments;
        invalidate();
    }

    public void setValue(Float value) {
        this.value = value;
        invalidate();
    }

    public void setValueSignColor(int color) {
        valueSignColor = color;
        invalidate();
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
        invalidate();
    }

    public void setSegmentTextColor(int color) {
        segmentTextColor = color;
        invalidate();
    }

    public void setDescriptionTextColor(int color) {
        descriptionTextColor = color;
        invalidate();
    }

    public void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
        invalidate();
    }

    public void setShowDescriptionText(boolean show) {
        showDescriptionText = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (segments == null || segments.isEmpty()) return;
        float from = segments.get(0).min, to = segments.get(segments.size() - 1).max;
        float scale = getWidth() / (to - from);
        float barTop = 34 * dp, barBottom = barTop + 24 * dp;
        for (int i = 0; i < segments.size(); i++) {
            Segment s = segments.get(i);
            float left = (s.min - from) * scale, right = (s.max - from) * scale - gapWidth;
            paint.setColor(s.color);
            canvas.drawRect(left, barTop, right, barBottom, paint);
            paint.setColor(segmentTextColor);
            canvas.drawText(num(s.min) + "-" + num(s.max), (left + right) / 2, barTop + 16 * dp, paint);
            if (showDescriptionText) {
                paint.setColor(descriptionTextColor);
                // Every other description one line lower, so that long ones under narrow segments do not overlap.
                canvas.drawText(s.text, (left + right) / 2, barBottom + (i % 2 == 0 ? 16 : 32) * dp, paint);
            }
        }
        if (value == null) return;
        float x = (Math.max(from, Math.min(to, value)) - from) * scale;
        float half = 24 * dp, sx = Math.max(half, Math.min(getWidth() - half, x));
        paint.setColor(valueSignColor);
        canvas.drawRect(sx - half, 2 * dp, sx + half, 24 * dp, paint);
        Path point = new Path();
        point.moveTo(x - 6 * dp, 24 * dp);
        point.lineTo(x + 6 * dp, 24 * dp);
        point.lineTo(x, 32 * dp);
        canvas.drawPath(point, paint);
        paint.setColor(valueTextColor);
        canvas.drawText(String.format("%.1f", value), sx, 18 * dp, paint);
    }

    private static String num(float f) {
        return f == (int) f ? String.valueOf((int) f) : String.valueOf(f);
    }
}
