// Stand-in for the unserved BoomMenu library's Util: a pressed (darker) shade and dp to pixels.
package com.nightonke.boommenu;

import android.content.res.Resources;
import android.graphics.Color;

public class Util {
    private static final Util INSTANCE = new Util();

    public static Util getInstance() {
        return INSTANCE;
    }

    public int getPressedColor(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 8 / 10,
                Color.green(color) * 8 / 10, Color.blue(color) * 8 / 10);
    }

    public int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
