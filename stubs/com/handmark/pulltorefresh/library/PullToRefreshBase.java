// Stand-in for Chris Banes' Android-PullToRefresh library (com.handmark.pulltorefresh), which no
// registry serves: a vertical layout around one refreshable view. Pulled down at the view's top
// (or up at its end, as the Mode allows) further than the trigger distance, it shows its header
// (footer) and calls the refresh listener until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Lacks the library's MANUAL_REFRESH_ONLY mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);

        /**
         * Called when the last item of the list comes into view.
         */
        default void onLastItemVisible() {
        }
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int triggerDistance;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private float pull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only LinearLayout and createRefreshableView; the library also reads its ptr
     * attributes such as ptrMode from them.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Blank text views that only appear while refreshing, where the library shows loading
        // layouts with a label and an indicator that follow the pull.
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    protected final OnRefreshListener2<T> getOnRefreshListener() {
        return onRefreshListener2;
    }

    /**
     * Hides the indicators and resets the offset at once; the library scrolls the header back with
     * an animation.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        refreshableView.setTranslationY(0);
    }

    private boolean canPullDown() {
        return !refreshing && mode.permitsPullFromStart() && isReadyForPullStart();
    }

    private boolean canPullUp() {
        return !refreshing && mode.permitsPullFromEnd() && isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                pull = (dy > 0 && canPullDown()) || (dy < 0 && canPullUp()) ? dy / 2 : 0;
                refreshableView.setTranslationY(pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull >= triggerDistance && canPullDown()) {
                    startRefresh(true);
                } else if (-pull >= triggerDistance && canPullUp()) {
                    startRefresh(false);
                } else {
                    refreshableView.setTranslationY(0);
                }
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        refreshableView.setTranslationY(0);
        (fromStart ? header : footer).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
