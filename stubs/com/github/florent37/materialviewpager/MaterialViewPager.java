// Stand-in for the unserved MaterialViewPager library: a column of a support Toolbar, a fixed
// header (colour and picture of each page's HeaderDesign), a tab strip and a support ViewPager.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.materialviewpager.header.HeaderDesign;

public class MaterialViewPager extends LinearLayout {

    public interface Listener {
        HeaderDesign getHeaderDesign(int page);
    }

    // A fixed id, so the fragment manager finds the pager again when the activity is recreated.
    private static final int PAGER_ID = 0x00ff7a01;

    private final LinearLayout top;
    private final Toolbar toolbar;
    private final FrameLayout header;
    private final ImageView headerImage;
    private final TabStrip strip;
    private final ViewPager pager;
    private Listener listener;

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        top = new LinearLayout(context);
        top.setOrientation(VERTICAL);
        toolbar = new Toolbar(context);
        top.addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * dp)));
        header = new FrameLayout(context);
        headerImage = new ImageView(context);
        headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(headerImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        top.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (120 * dp)));
        strip = new TabStrip(context);
        top.addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new ViewPager(context);
        pager.setId(PAGER_ID);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyHeaderChanged();
            }
        });
    }

    // Views the layout puts inside this one (such as the header title) go over the header picture.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            removeViewAt(2);
            header.addView(child, new FrameLayout.LayoutParams(lp.width, lp.height, lp.gravity));
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * This stub returns its own TabStrip, whereas the library's method returns its
     * PagerSlidingTabStrip class.
     */
    public TabStrip getPagerTitleStrip() {
        return strip;
    }

    public void setMaterialViewPagerListener(Listener listener) {
        this.listener = listener;
        notifyHeaderChanged();
    }

    /**
     * This stub sets the header colour and picture at once, whereas the library fades the header
     * from one page's design to the next.
     */
    public void notifyHeaderChanged() {
        if (listener == null) return;
        HeaderDesign design = listener.getHeaderDesign(pager.getCurrentItem());
        top.setBackgroundColor(ContextCompat.getColor(getContext(), design.getColorRes()));
        headerImage.setImageDrawable(design.getDrawable());
    }

    /** One tab per page title of the pager's adapter; a tap shows that page. */
    public static class TabStrip extends HorizontalScrollView {
        private final LinearLayout row;

        TabStrip(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            row = new LinearLayout(context);
            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        public void setViewPager(final ViewPager pager) {
            PagerAdapter adapter = pager.getAdapter();
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            row.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                final int page = i;
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setTextColor(Color.WHITE);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(pad, 0, pad, 0);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(page);
                    }
                });
                row.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            });
            select(pager.getCurrentItem());
        }

        private void select(int page) {
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView tab = (TextView) row.getChildAt(i);
                tab.setTypeface(null, i == page ? Typeface.BOLD : Typeface.NORMAL);
                tab.setAlpha(i == page ? 1f : 0.7f);
            }
            smoothScrollTo(row.getChildAt(page).getLeft(), 0);
        }
    }
}
