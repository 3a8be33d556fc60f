// Stand-in for the Weex engine's ExtendedLinearLayoutManager: the layout manager of a Weex list.
package com.taobao.weex.ui.view.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ExtendedLinearLayoutManager extends LinearLayoutManager {
    public ExtendedLinearLayoutManager(Context context) {
        super(context);
    }

    public ExtendedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
