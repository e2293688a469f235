// Stand-in for the unserved TourGuide library's ToolTip: the title, description and look of a hint.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;

/**
 * TourGuide.playOn() reads these settings but uses only the vertical part of gravity, while the
 * library also shifts the tip sideways by it.
 */
public class ToolTip {
    String title, description;
    int textColor = Color.WHITE, backgroundColor = Color.DKGRAY;
    boolean shadow;
    int gravity = Gravity.BOTTOM;
    Animation enterAnimation;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setTextColor(int color) {
        textColor = color;
        return this;
    }

    public ToolTip setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ToolTip setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }
}
