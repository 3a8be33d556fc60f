/*
 * Wraps the Weex staggered grid layout manager with a switch that blocks scrolling on both axes.
 * The orientation checks stay with the superclass.
 */
package com.lanvevio.android.layoutmanager;

import com.taobao.weex.ui.view.listview.ExtendedStaggeredGridLayoutManager;

/**
 * Weex 瀑布流的布局管理器，可关闭滚动（isScrollEnabled 为 false 时不滚动）。
 */
public class CustomExtendedStaggeredGridLayoutManager extends ExtendedStaggeredGridLayoutManager {

    /**
     * Defaults to true, so a new manager scrolls the same way as its parent.
     */
    private boolean isScrollEnabled = true;

    public CustomExtendedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both parts must hold. Disabling always wins, and enabling never lets a horizontal grid
        // scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return isScrollEnabled && super.canScrollHorizontally();
    }
}
