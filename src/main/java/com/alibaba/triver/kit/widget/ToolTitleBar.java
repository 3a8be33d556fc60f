// Stand-in for the Triver kit's title bar of tool mini apps, missing from the tree (a private-style
// title bar). It stands here, not in stubs/, because it extends the project's PriTitleBar.
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

/**
 * Adds no behaviour of its own: each constructor hands its Context or content View straight to the
 * matching PriTitleBar constructor.
 */
public class ToolTitleBar extends PriTitleBar {
    public ToolTitleBar(Context context) {
        super(context);
    }

    public ToolTitleBar(View contentView) {
        super(contentView);
    }
}
