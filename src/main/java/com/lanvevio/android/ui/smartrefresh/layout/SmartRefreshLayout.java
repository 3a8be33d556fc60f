/*
 * onInterceptTouchEvent takes over the gesture once the finger moves past the touch slop in a
 * direction where a pull is allowed. onTouchEvent then moves the content by half the finger's
 * travel through its translationY. release() starts a refresh or a load, or snaps back. The state
 * field gates every pull: while it is Refreshing or Loading no new pull starts, until
 * finishRefresh or finishLoadMore returns it to None. The header and footer are text views laid
 * over the content after inflation.
 */
package com.lanvevio.android.ui.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvevio.android.ui.smartrefresh.layout.api.RefreshLayout;
import com.lanvevio.android.ui.smartrefresh.layout.constant.RefreshState;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnLoadMoreListener;
import com.lanvevio.android.ui.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps one content view. Pulled down while the content is at its top, further than the header's
 * height, it calls the refresh listener and shows the header until finishRefresh(); pulled up at
 * the content's end it calls the load-more listener and shows the footer until finishLoadMore().
 * Load more stays off while disabled or after setNoMoreData(true).
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final TextView header;
    private final TextView footer;
    /**
     * 60dp in pixels, for example 120px at density 2; it is both the indicators' height and the
     * pull needed to trigger.
     */
    private final int triggerDistance;
    private final int touchSlop;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData = false;
    /**
     * This class only ever assigns None, Refreshing and Loading.
     */
    private RefreshState state = RefreshState.None;
    /**
     * Shared by intercept and touch handling, so a gesture taken over mid-move is still measured
     * from the original touch down.
     */
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeIndicator(Gravity.TOP);
        footer = makeIndicator(Gravity.BOTTOM);
    }

    private TextView makeIndicator(int gravity) {
        TextView indicator = new TextView(getContext());
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        // The indicator is triggerDistance tall, the same offset the content is held at, so
        // holding the content there uncovers exactly one indicator.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, gravity);
        indicator.setLayoutParams(params);
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child becomes the content, and only when the layout is inflated, since
        // onFinishInflate runs only then; otherwise content stays null.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
        // Added after the content, so they are drawn above it.
        addView(header);
        addView(footer);
    }

    public RefreshState getState() {
        return state;
    }

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && state == RefreshState.None
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && loadMoreListener != null && state == RefreshState.None
                && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the touch started so later moves are measured from here.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // With a slop of 16px, a 10px move down is left to the child; a 20px move down
                // with the content at its top takes over the gesture.
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true when the touch lands on the layout itself keeps the rest of the
                // gesture here, but only if some pull is possible.
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                // The slop is not subtracted; dy runs from the touch-down point.
                moveTo(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void moveTo(float dy) {
        if (dy > 0 && canPullDown()) {
            // Half the finger's travel: a 200px drag moves the content 100px. A move the wrong
            // way, or a blocked one, resets the offset to 0.
            offset = dy / 2;
        } else if (dy < 0 && canPullUp()) {
            offset = dy / 2;
        } else {
            offset = 0;
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private void release() {
        // At density 2 the trigger is 120px, so the finger must travel at least 240px. The state
        // is set before the listener runs, so a finishRefresh called inside onRefresh already
        // finds Refreshing.
        if (offset >= triggerDistance && canPullDown()) {
            state = RefreshState.Refreshing;
            setOffset(triggerDistance);
            header.setVisibility(VISIBLE);
            refreshListener.onRefresh(this);
        } else if (-offset >= triggerDistance && canPullUp()) {
            state = RefreshState.Loading;
            setOffset(-triggerDistance);
            footer.setVisibility(VISIBLE);
            loadMoreListener.onLoadMore(this);
        } else {
            // A short pull snaps straight back, with no animation.
            setOffset(0);
        }
    }

    private void setOffset(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Acts only while refreshing; at any other time, including during a load, the call does
        // nothing.
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
            header.setVisibility(GONE);
            setOffset(0);
        }
        return this;
    }

    /** Ends the refresh after delayed milliseconds. */
    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        // Posted on the view, so it runs later on the UI thread; if the refresh has already ended
        // by then, finishRefresh does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        // Acts only while loading; it never ends a refresh.
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
            footer.setVisibility(GONE);
            setOffset(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        // Read when the next pull starts; a refresh already running still has to be finished.
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        // Blocks only new pulls up; a load already running still needs finishLoadMore.
        this.noMoreData = noMoreData;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    // The names some callers use for the methods above.

    public SmartRefreshLayout a(OnRefreshListener listener) {
        // Each of these calls straight through to the named method and returns this layout, so
        // calls can still be chained.
        return setOnRefreshListener(listener);
    }

    public SmartRefreshLayout a(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    public SmartRefreshLayout b() {
        return finishRefresh();
    }

    public SmartRefreshLayout b(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public SmartRefreshLayout c() {
        return finishLoadMore();
    }

    public SmartRefreshLayout c(boolean noMoreData) {
        return setNoMoreData(noMoreData);
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadMoreListener listener) {
        return setOnLoadMoreListener(listener);
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    public SmartRefreshLayout finishLoadmore() {
        return finishLoadMore();
    }
}
