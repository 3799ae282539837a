/*
 * Wraps one scrollable child between a header bar and a footer bar, each barHeight tall, and runs
 * a small state machine. From IDLE, the intercept step starts a pull once the child is at its
 * edge. The pull scrolls this whole view by half the finger's travel. Releasing past barHeight
 * enters a refreshing state, holds the bar in sight and calls the listener; releasing short of it
 * animates back to zero. The caller ends a refresh with onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多。放在 XML 里，包住一个 ListView / GridView / ScrollView（高度 match_parent）。
 * The header sits just above the content and the footer just below it (negative margins keep both
 * out of the layout's height); pulling scrolls this view so that one of them comes into sight.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * A pull can only begin from IDLE; while HEADER_REFRESHING or FOOTER_REFRESHING, touches move
     * nothing.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, HEADER_REFRESHING = 3, FOOTER_REFRESHING = 4;

    private final int barHeight;
    private final int touchSlop;
    private final Scroller scroller;
    private final LinearLayout header, footer;
    private final TextView headerText, updatedText, footerText;
    private final ProgressBar headerProgress, footerProgress;
    private View target;
    private int state = IDLE;
    private boolean headerEnabled = true, footerEnabled = true;
    /**
     * Y of the last handled touch in this view's coordinates; each pull step measures from it.
     */
    private float lastY;

    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private OnScrollListener scrollListener;
    private OnTouchDownListener touchDownListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 60 dp in pixels, rounded: at density 2 it is 120 px. This is both the bar height and the
        // pull distance needed to refresh.
        barHeight = (int) (60 * density + 0.5f);
        // Movements shorter than the system touch slop never start a pull, so taps and small
        // jitters reach the child.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);

        headerText = label(context, "下拉刷新");
        updatedText = label(context, "");
        updatedText.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.addView(headerText);
        texts.addView(updatedText);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        header = bar(context, headerProgress, texts);

        footerText = label(context, "上拉加载更多");
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer = bar(context, footerProgress, footerText);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(13);
        view.setTextColor(0xff999999);
        return view;
    }

    private LinearLayout bar(Context context, ProgressBar progress, View content) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        progress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = barHeight / 6;
        bar.addView(progress, lp);
        bar.addView(content);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searched before the bars are added, so only inflated children count; falls back to the
        // first child when none scrolls.
        target = findScrollable(this);
        if (target == null && getChildCount() > 0) {
            target = getChildAt(0);
        }
        LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        // The negative margin puts the header just above the top edge, where only a negative
        // scroll brings it into sight.
        hp.topMargin = -barHeight;
        // Index 0 keeps the header before the content in this vertical layout; the footer is
        // appended after it.
        addView(header, 0, hp);
        LayoutParams fp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        fp.bottomMargin = -barHeight;
        addView(footer, fp);
    }

    private static View findScrollable(ViewGroup group) {
        // Depth-first: returns the first AbsListView or ScrollView in child order, searching
        // inside nested groups.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AbsListView || child instanceof ScrollView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findScrollable((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** direction -1: can the content still scroll up (not at its top); 1: not at its bottom. */
    private boolean canScroll(int direction) {
        if (target == null) {
            return false;
        }
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            int count = list.getChildCount();
            if (count == 0) {
                return false;
            }
            if (direction < 0) {
                // Not at the top when a row above is hidden or the first row starts above the top
                // padding.
                return list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < list.getPaddingTop();
            }
            // Not at the bottom when a later row is not yet visible or the last visible row
            // reaches past the bottom padding.
            return list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(count - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        // Other views, such as a ScrollView, answer through the platform's own scroll check.
        return target.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start point and returns false, so the child still gets the down
                // event and can handle taps and its own scrolling.
                lastY = ev.getY();
                if (touchDownListener != null) {
                    touchDownListener.onTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true steals the rest of the gesture from the child and sends it to
                // onTouchEvent.
                return startPull(ev.getY());
        }
        return false;
    }

    private boolean startPull(float y) {
        float dy = y - lastY;
        // Only from IDLE, and only once the finger has moved at least touchSlop from lastY.
        if (state != IDLE || Math.abs(dy) < touchSlop) {
            return false;
        }
        // A pull-down needs the header enabled, a header listener, and the content at its top.
        if (dy > 0 && headerEnabled && headerListener != null && !canScroll(-1)) {
            state = PULL_DOWN;
            if (scrollListener != null) {
                scrollListener.onScrollChanged(1);
            }
        } else if (dy < 0 && footerEnabled && footerListener != null && !canScroll(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        // Stops any return animation still running. lastY restarts here, so the pull distance
        // counts from this point and not from the finger-down.
        scroller.forceFinished(true);
        lastY = y;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(y);
                } else if (state == PULL_DOWN || state == PULL_UP) {
                    // Half the finger's travel, and never past the resting position.
                    int to = getScrollY() - (int) ((y - lastY) / 2);
                    // Example: scrollY -40 and a finger move of 80 px down give -40 - 40 = -80.
                    // The clamp stops a reversed pull at 0 instead of crossing into the other bar.
                    to = state == PULL_DOWN ? Math.min(0, to) : Math.max(0, to);
                    scrollTo(0, to);
                    lastY = y;
                    // The label switches to the release prompt once the bar is fully in sight; at
                    // barHeight 120 that needs 240 px of finger travel.
                    boolean far = Math.abs(to) >= barHeight;
                    if (state == PULL_DOWN) {
                        headerText.setText(far ? "松开刷新" : "下拉刷新");
                    } else {
                        footerText.setText(far ? "松开加载更多" : "上拉加载更多");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        // Always true, so this view keeps receiving the gesture even when no child consumed the
        // down event.
        return true;
    }

    private void release() {
        if (state == PULL_DOWN) {
            // A pull-down uses negative scroll, so -scrollY is how much of the header shows.
            if (-getScrollY() >= barHeight) {
                state = HEADER_REFRESHING;
                headerText.setText("正在刷新...");
                headerProgress.setVisibility(VISIBLE);
                // Settles so exactly the header is in sight while the refresh runs. The listener
                // is called after the state is already set.
                smoothScrollTo(-barHeight);
                headerListener.onHeaderRefresh(this);
            } else {
                backToRest();
            }
        } else if (state == PULL_UP) {
            // A pull-up scrolls positive; it refreshes once the footer is fully in sight.
            if (getScrollY() >= barHeight) {
                state = FOOTER_REFRESHING;
                footerText.setText("正在加载...");
                footerProgress.setVisibility(VISIBLE);
                smoothScrollTo(barHeight);
                footerListener.onFooterRefresh(this);
            } else {
                backToRest();
            }
        }
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        // Animates from the current scrollY to y over 300 ms; forceFinished first drops any
        // animation still in flight.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current value and asks for another draw until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    /** Ends a pull-down refresh and hides the header. */
    public void onHeaderRefreshComplete() {
        // Ignored unless a header refresh is running, so a late or duplicate completion call does
        // nothing.
        if (state == HEADER_REFRESHING) {
            backToRest();
        }
    }

    /** Ends a load-more and hides the footer. */
    public void onFooterRefreshComplete() {
        if (state == FOOTER_REFRESHING) {
            backToRest();
        }
    }

    private void backToRest() {
        // Read before state is reset, since afterwards it can no longer tell whether the header
        // was shown.
        boolean headerShown = state == PULL_DOWN || state == HEADER_REFRESHING;
        state = IDLE;
        smoothScrollTo(0);
        headerText.setText("下拉刷新");
        headerProgress.setVisibility(GONE);
        footerText.setText("上拉加载更多");
        footerProgress.setVisibility(GONE);
        // Tells the scroll listener the header is away again (1 was sent when the pull began).
        if (headerShown && scrollListener != null) {
            scrollListener.onScrollChanged(0);
        }
    }

    /** The second line of the header, e.g. "更新于：03-05 10:20". */
    public void setLastUpdated(String lastUpdated) {
        updatedText.setText(lastUpdated);
        updatedText.setVisibility(lastUpdated == null || lastUpdated.length() == 0 ? GONE : VISIBLE);
    }

    /** No pull-up loading. */
    public void setFooterRefreshDisable() {
        footerEnabled = false;
        // INVISIBLE keeps the footer's layout slot; the flag is what stops a pull-up from
        // starting.
        footer.setVisibility(INVISIBLE);
    }

    /** No pull-down refresh. */
    public void setHeaderRefreshDissable() {
        headerEnabled = false;
        header.setVisibility(INVISIBLE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnTouchDownListener(OnTouchDownListener listener) {
        touchDownListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /** deltaY is 1 when a pull-down starts showing the header, 0 when the header is hidden again. */
    public interface OnScrollListener {
        void onScrollChanged(int deltaY);
    }

    /** Every finger-down anywhere in this view. */
    public interface OnTouchDownListener {
        void onTouch();
    }
}
