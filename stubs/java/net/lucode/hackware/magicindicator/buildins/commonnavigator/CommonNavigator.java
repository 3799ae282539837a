// Replacement of the outside library net.lucode.hackware.magicindicator: a tab strip bound to a ViewPager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of the adapter's title views with its indicator beneath them. In adjust mode the titles
 * share the width equally; otherwise they keep their own widths and the row scrolls sideways.
 */
public class CommonNavigator extends FrameLayout {
    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Unlike the library, which rebuilds the row when the adapter changes, this only stores
        // it; a new adapter shows after the next onAttachToMagicIndicator.
        this.adapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * The row holding the titles; it exists once the navigator is set on a MagicIndicator.
     */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /**
     * Builds the row from the adapter; MagicIndicator.setNavigator calls it.
     */
    public void onAttachToMagicIndicator() {
        removeAllViews();
        scrollView = null;
        Context context = getContext();
        FrameLayout strip = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(context, i);
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1)
                    : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter.getIndicator(context);
        if (indicator != null) {
            final View line = (View) indicator;
            strip.addView(line, new LayoutParams(MATCH, MATCH));
            titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    line.invalidate();
                }
            });
        }
        strip.addView(titleContainer, new LayoutParams(MATCH, MATCH));
        if (adjustMode) {
            addView(strip, new LayoutParams(MATCH, MATCH));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(strip, new LayoutParams(WRAP, MATCH));
            addView(scrollView, new LayoutParams(MATCH, MATCH));
        }
        onPageSelected(selected);
    }

    /**
     * Marks the title at index as selected, moves the indicator under it and scrolls it into view.
     */
    public void onPageSelected(int index) {
        selected = index;
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        final View title = titleContainer.getChildAt(index);
        if (indicator != null) {
            indicator.onPageSelected(title);
        }
        if (scrollView != null) {
            final HorizontalScrollView sv = scrollView;
            sv.post(new Runnable() {
                @Override
                public void run() {
                    sv.smoothScrollTo(title.getLeft() - (sv.getWidth() - title.getWidth()) / 2, 0);
                }
            });
        }
    }
}
