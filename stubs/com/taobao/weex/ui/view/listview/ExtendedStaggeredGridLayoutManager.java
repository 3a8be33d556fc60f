// Stand-in for the Weex engine's ExtendedStaggeredGridLayoutManager: the layout manager of a Weex waterfall.
package com.taobao.weex.ui.view.listview;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class ExtendedStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public ExtendedStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
