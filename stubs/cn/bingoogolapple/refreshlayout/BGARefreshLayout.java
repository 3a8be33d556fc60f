// Stand-in for BGA-RefreshLayout's BGARefreshLayout (cn.bingoogolapple, not served by Maven
// Central): wraps one content view; pulled down at the content's top past the header height it
// shows the header and asks the delegate to refresh until endRefreshing(); pulled up at the
// content's end (when its view holder enables loading more) it asks the delegate to load more,
// and stays loading until endLoadingMore() if the delegate answers true.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private final int triggerDistance;
    private final int touchSlop;
    private BGARefreshLayoutDelegate delegate;
    private BGARefreshViewHolder refreshViewHolder;
    private View headerView;
    private View contentView;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private float pull;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        this.refreshViewHolder = refreshViewHolder;
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = refreshViewHolder.getRefreshHeaderView();
        headerView.setVisibility(GONE);
        // In this stub the header is only shown or hidden at a fixed height. In BGA-RefreshLayout
        // the header follows the finger as it is pulled down.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance));
    }

    private boolean canPullDown() {
        return !refreshing && !loadingMore && delegate != null
                && (contentView == null || !contentView.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return !refreshing && !loadingMore && delegate != null && refreshViewHolder != null
                && refreshViewHolder.isLoadingMoreEnabled() && contentView != null && !contentView.canScrollVertically(1);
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
                // Only the distance is recorded here, and nothing on screen moves with the finger.
                // BGA-RefreshLayout moves its header and content along with the pull.
                pull = ev.getY() - downY;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull / 2 >= triggerDistance && canPullDown()) {
                    beginRefreshing();
                } else if (-pull / 2 >= triggerDistance && canPullUp()) {
                    loadingMore = delegate.onBGARefreshLayoutBeginLoadingMore(this);
                }
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void beginRefreshing() {
        refreshing = true;
        if (headerView != null) {
            headerView.setVisibility(VISIBLE);
        }
        delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.setVisibility(GONE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
    }
}
