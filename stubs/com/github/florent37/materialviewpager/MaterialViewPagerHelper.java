// Stand-in for the unserved MaterialViewPager library's helper that ties tab scroll views to the header.
package com.github.florent37.materialviewpager;

import android.app.Activity;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;

public class MaterialViewPagerHelper {

    // The stand-in's header stays fixed above the pager (no parallax), so a scroll view has
    // nothing to drive and nothing is registered.
    public static void registerScrollView(Activity activity, ObservableScrollView scrollView,
                                          ObservableScrollViewCallbacks callbacks) {
    }
}
