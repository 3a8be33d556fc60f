// Stand-in for the Triver render's pull-down header: the blank space shown above a page pulled down
// where there is no refresh.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverPullDownHeader extends RefreshHeader {
    public TriverPullDownHeader(Context context) {
        super(context);
    }

    @Override
    protected void onStateChanged(RefreshState state) {
    }
}
