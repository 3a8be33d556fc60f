// Stand-in for the refresh header of tool mini apps: shows the refresh state as text.
package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;

public class ToolsRefreshHeader extends TextRefreshHeader {
    public ToolsRefreshHeader(Context context) {
        super(context);
    }
}
