// Stand-in for the refresh header of hosts outside the Ali app group: shows the refresh state as text.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class OpenRefreshHeader extends TextRefreshHeader {
    public OpenRefreshHeader(Context context) {
        super(context);
    }
}
