/*
 * Wraps the Weex linear layout manager with a switch that blocks scrolling on both axes. The
 * orientation checks stay with the superclass.
 */
package com.lanvevio.android.layoutmanager;

import android.content.Context;

import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager;

/**
 * Weex 列表的布局管理器，可关闭滚动（isScrollEnabled 为 false 时不滚动）。
 */
public class CustomExtendedLinearLayoutManager extends ExtendedLinearLayoutManager {

    /**
     * Defaults to true, so a new manager scrolls the same way as its parent.
     */
    private boolean isScrollEnabled = true;

    public CustomExtendedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both parts must hold. Disabling always wins, and enabling never lets a horizontal list
        // scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
