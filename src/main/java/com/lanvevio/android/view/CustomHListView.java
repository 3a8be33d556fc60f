/*
 * A horizontal list that limits horizontal over-scroll to a density-scaled distance and reports
 * when an over-scroll that reached that limit finishes. overScrollBy passes the precomputed pixel
 * limit to the parent. onOverScrolled flags a hit at the limit, and at a later touch mode it posts
 * a callback that tells the listener which edge was hit, based on the sign of scrollX.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.lanvevio.android.view.hlistview.widget.HListView;

/**
 * 自定义HListView,增加OverScroll监听
 *
 */
public class CustomHListView extends HListView {

    private Context context;
    private boolean overScrollPending = false;
    private OverScrollListener overScrollListener = null;

    private int overScrollPx;

    public CustomHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initOverScroll because converting dp to pixels reads the resources from
        // it.
        this.context = context;
        initOverScroll();
    }

    public CustomHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScroll();
    }

    /**
     * 初始化OverScroll
     */
    private void initOverScroll() {
        setOverScrollDistance(30);
    }

    /**
     * 设置OverScroll距离范围,单位dp
     */
    public void setOverScrollDistance(int dp) {
        if (dp < 0)
            dp = 0;
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        float density = metrics.density;
        // Extra-large screens get 1.5× the density. At density 2, 30 dp becomes 60 px normally and
        // 90 px on such screens, after rounding by adding 0.5 and truncating.
        if (configuration.isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            density *= 1.5f;
        }
        overScrollPx = (int) (density * dp + 0.5f);
    }

    /**
     * 添加OverScrolled的监听器
     */
    public void setOnOverScrolledListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        // Only the horizontal limit is replaced; the vertical one is passed through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                overScrollPx, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(final int scrollX, final int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // 标记正在OverScroll的过程,包括Start和End
        if (clampedX && touchMode == 5) {
            if (overScrollPx == -scrollX || overScrollPx == scrollX)
                overScrollPending = true;
        }
        // 在OverScroll结束时触发消息
        if (overScrollPending && touchMode == 6) {
            overScrollPending = false;
            // 抛给ListView所在线程
            post(new Runnable() {

                @Override
                public void run() {
                    notifyOverScroll(scrollX);
                }
            });
        }
    }

    /**
     * 唤醒Scroll监听回调
     */
    private boolean notifyOverScroll(int scrollX) {
        boolean result = false;
        if (overScrollListener != null) {
            // A negative scrollX means the start edge and a positive one the end. Zero calls
            // neither but still returns true when a listener exists. The posted runnable ignores
            // the result.
            if (scrollX < 0) {
                overScrollListener.onOverScrollStart();
            } else if (scrollX > 0) {
                overScrollListener.onOverScrollEnd();
            }
            result = true;
        }
        return result;
    }

    /**
     * ListView OverScrolled状态监听接口
     */
    public interface OverScrollListener {
        public void onOverScrollStart();

        public void onOverScrollEnd();
    }
}
