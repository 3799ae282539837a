/*
 * ScrollView that hides a registered view while scrolling down and shows it on any upward scroll
 * or at the top.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 首页滚动视图：向下滚动时隐藏浮动的搜索栏，向上滚动或回到顶部时显示
 */
public class MyScrollView extends ScrollView {
    private View flowView;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void listenerFlowViewScrollState(View view) {
        flowView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (flowView != null) {
            // E.g. a scroll from 100 to 140 hides it, and one from 140 to 120 shows it.
            flowView.setVisibility(t > oldt && t > 0 ? View.GONE : View.VISIBLE);
        }
    }
}
