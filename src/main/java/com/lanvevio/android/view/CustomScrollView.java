/*
 * A ScrollView that forwards every scroll-position change to one optional listener.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义ScrollView, 可以监控滑动过程中的事件
 */
public class CustomScrollView extends ScrollView {

    private ScrollListener scrollListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface ScrollListener {
        public void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * 设置ScrollChanged监听器
     */
    public void setOnScrollChangedListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs after the parent's handling and receives the new and previous
        // horizontal and vertical offsets; with no listener set, the change goes unreported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }
}
