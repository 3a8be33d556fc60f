// Stand-in for the Triver render's swipe-refresh layout: a page's content that can be pulled down past its
// top. It shows the header in the space pulled open, tells its listeners the pull distance, when the
// intercept distance is reached and when the finger lifts, and starts a refresh when released past the
// refresh distance (if pull-refresh is on). No load-more or second floor.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TriverSwipeRefreshLayout extends FrameLayout {
    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onRefreshStateChanged(RefreshHeader.RefreshState oldState, RefreshHeader.RefreshState newState);
    }

    public interface OnReachDistanceRefreshListener {
        /** The pull reached the intercept distance; true to stop the pull there. */
        boolean onReachPullRefreshDistance();

        void onMotionEventUp();

        void onRefresh();
    }

    private boolean mPullRefreshEnabled;
    private boolean mLoadMoreEnabled;
    private boolean mSecondFloorEnabled;
    private int mPullRefreshDistance;
    private int mDistanceToRefresh;
    private RefreshHeader mHeader;
    private OnPullRefreshListener mPullRefreshListener;
    private OnReachDistanceRefreshListener mReachDistanceListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mReachNotified;
    private boolean mStopped;
    private int mDistance;
    private boolean mRefreshing;

    public TriverSwipeRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void enablePullRefresh(boolean enable) {
        mPullRefreshEnabled = enable;
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public void enableSecondFloor(boolean enable) {
        mSecondFloorEnabled = enable;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    /** How far a pull goes before the reach listener is told (0: never). */
    public void setPullRefreshDistance(int distance) {
        mPullRefreshDistance = distance;
    }

    /** How far a pull must go for a release to refresh. */
    public void setDistanceToRefresh(int distance) {
        mDistanceToRefresh = distance;
    }

    public void setHeaderView(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        if (header != null) {
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        }
    }

    public RefreshHeader getRefresHeader() {
        return mHeader;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullRefreshListener = listener;
    }

    public void setReachDistanceRefreshListener(OnReachDistanceRefreshListener listener) {
        mReachDistanceListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        setRefreshingWithNotify(refreshing, false);
    }

    /** Starts or ends a refresh; a started one tells the listeners when notify is true. */
    public void setRefreshingWithNotify(boolean refreshing, boolean notify) {
        mRefreshing = refreshing;
        if (refreshing) {
            moveTo(Math.max(mDistanceToRefresh, mDistance));
            changeState(RefreshHeader.RefreshState.REFRESHING);
            if (notify) {
                notifyRefresh();
            }
        } else {
            moveTo(0);
            changeState(RefreshHeader.RefreshState.NONE);
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View content = content();
        return (mPullRefreshEnabled || mPullRefreshDistance > 0) && !mRefreshing
                && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                    mReachNotified = false;
                    mStopped = false;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && !mStopped) {
                    onPull((int) Math.max(0, (ev.getY() - mDownY) / 2));
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void onPull(int distance) {
        moveTo(distance);
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onPullDistance(distance);
        }
        if (mPullRefreshDistance > 0 && distance >= mPullRefreshDistance && !mReachNotified) {
            mReachNotified = true;
            if (mReachDistanceListener != null && mReachDistanceListener.onReachPullRefreshDistance()) {
                mStopped = true;
            }
        }
        if (mPullRefreshEnabled) {
            changeState(mDistanceToRefresh > 0 && distance >= mDistanceToRefresh
                    ? RefreshHeader.RefreshState.RELEASE_TO_REFRESH : RefreshHeader.RefreshState.PULL_TO_REFRESH);
        }
    }

    private void onRelease() {
        if (mReachDistanceListener != null) {
            mReachDistanceListener.onMotionEventUp();
        }
        if (mPullRefreshEnabled && mDistanceToRefresh > 0 && mDistance >= mDistanceToRefresh) {
            setRefreshingWithNotify(true, true);
        } else {
            setRefreshing(false);
        }
    }

    private void notifyRefresh() {
        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefresh();
        }
        if (mReachDistanceListener != null) {
            mReachDistanceListener.onRefresh();
        }
    }

    private void changeState(RefreshHeader.RefreshState state) {
        RefreshHeader.RefreshState old = mHeader == null ? null : mHeader.getCurrentState();
        if (mHeader != null) {
            mHeader.changeToState(state);
        }
        if (mPullRefreshListener != null && old != state) {
            mPullRefreshListener.onRefreshStateChanged(old, state);
        }
    }

    private void moveTo(int distance) {
        mDistance = distance;
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (mHeader != null) {
            LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
            lp.height = distance;
            mHeader.setLayoutParams(lp);
        }
    }
}
