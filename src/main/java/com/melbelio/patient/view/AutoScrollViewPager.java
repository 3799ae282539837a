/*
 * ViewPager that advances one page every INTERVAL milliseconds through a self-reposting Runnable
 * on a Handler, wrapping from the last page to the first. It also keeps a chosen parent from
 * stealing its touch gestures, and detaching from the window removes the pending callback.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 自动翻页的ViewPager：每3秒翻到下一页，最后一页之后回到第一页；手指按住时父布局不拦截滑动
 */
public class AutoScrollViewPager extends ViewPager {
    private static final int INTERVAL = 3000;
    private final Handler handler = new Handler();
    private ViewGroup nestedParent;
    private boolean auto;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps around: with 4 pages, from page 3 the next is (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Re-posts even with fewer than two pages, so the cycle keeps running and starts
            // paging once the adapter has more items.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedpParent(ViewGroup parent) {
        nestedParent = parent;
    }

    public void startAutoScroll() {
        // The flag keeps a second start from posting a second copy of the Runnable, which would
        // double the paging rate.
        if (!auto) {
            auto = true;
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stopAutoScroll() {
        auto = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            // The parent may not intercept while the finger is down or moving; it may again after
            // UP or CANCEL.
            nestedParent.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
