// Stand-in for the Triver render's pull-down extension point: told how far a page is pulled down.
package com.alibaba.triver.triver_render.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PagePulldownPoint extends Extension {
    void onReachPullRefreshDistance(App app, int distance);
}
