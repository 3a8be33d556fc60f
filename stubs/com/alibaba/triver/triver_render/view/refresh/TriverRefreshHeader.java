// Stand-in for the Triver container's refresh header (the default look): shows the refresh state as text.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class TriverRefreshHeader extends TextRefreshHeader {
    public TriverRefreshHeader(Context context) {
        super(context);
    }
}
