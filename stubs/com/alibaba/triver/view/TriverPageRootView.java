// Stand-in for the Triver container's page root view: the frame a page's views (its refresh layout or
// render view) are put in.
package com.alibaba.triver.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TriverPageRootView extends FrameLayout {
    public TriverPageRootView(Context context) {
        super(context);
    }
}
