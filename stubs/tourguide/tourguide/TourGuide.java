// Stand-in for the unserved TourGuide library: shows a ToolTip's title and description by a target
// view, over a plain dimming overlay, until cleanUp().
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * playOn() adds one layer over the activity's decor view and cleanUp() removes it. The pointer is
 * stored but never drawn, and the overlay is a flat tint without the library's cut-out around the
 * target.
 */
public class TourGuide {

    public enum Technique { Click }

    private final Activity activity;
    private Technique technique;
    private Pointer pointer;
    private ToolTip toolTip;
    private Overlay overlay;
    private FrameLayout layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    // Recorded only: the hint goes away on cleanUp(), whatever the technique.
    public TourGuide with(Technique technique) {
        this.technique = technique;
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(final View target) {
        layer = new FrameLayout(activity);
        if (overlay != null) layer.setBackgroundColor(0x66000000);
        final LinearLayout tip = new LinearLayout(activity);
        tip.setOrientation(LinearLayout.VERTICAL);
        // The tooltip is read without a check, so playOn() needs setToolTip() first, whereas the
        // library also runs a guide with no tooltip.
        tip.setBackgroundColor(toolTip.backgroundColor);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        if (toolTip.shadow && Build.VERSION.SDK_INT >= 21) tip.setElevation(pad / 2f);
        TextView title = new TextView(activity);
        title.setText(toolTip.title);
        title.setTextColor(toolTip.textColor);
        title.setTypeface(null, Typeface.BOLD);
        tip.addView(title);
        TextView description = new TextView(activity);
        description.setText(toolTip.description);
        description.setTextColor(toolTip.textColor);
        tip.addView(description);
        layer.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Placed once both the target and the tip have been laid out: centred on the target,
        // above it for Gravity.TOP, else below it.
        tip.setVisibility(View.INVISIBLE);
        layer.post(new Runnable() {
            @Override
            public void run() {
                int[] at = new int[2], origin = new int[2];
                target.getLocationInWindow(at);
                layer.getLocationInWindow(origin);
                float x = at[0] - origin[0] + (target.getWidth() - tip.getWidth()) / 2f;
                boolean above = (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
                float y = at[1] - origin[1] + (above ? -tip.getHeight() : target.getHeight());
                tip.setX(Math.max(0, Math.min(layer.getWidth() - tip.getWidth(), x)));
                tip.setY(Math.max(0, y));
                tip.setVisibility(View.VISIBLE);
                if (toolTip.enterAnimation != null) tip.startAnimation(toolTip.enterAnimation);
            }
        });
        return this;
    }

    public void cleanUp() {
        if (layer != null && layer.getParent() != null) ((ViewGroup) layer.getParent()).removeView(layer);
    }
}
