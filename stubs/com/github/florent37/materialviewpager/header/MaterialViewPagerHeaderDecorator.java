// Stand-in for the unserved MaterialViewPager library's list decoration that leaves room above the first item.
package com.github.florent37.materialviewpager.header;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MaterialViewPagerHeaderDecorator extends RecyclerView.ItemDecoration {

    // The stand-in's header does not overlap the list, so a small gap is room enough.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = (int) (8 * view.getResources().getDisplayMetrics().density);
        }
    }
}
