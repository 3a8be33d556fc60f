// Stand-in for the Triver kit API's push-page extension point (true prevents the push).
package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.app.api.Page;

public interface PushPagePoint extends Extension {
    boolean pushPage(Page page, String url);

    /** Switches the app to the tab page of the url; true if an extension did (none does by default). */
    default boolean switchTab(com.alibaba.triver.app.TriverAppWrapper app, String url) {
        return false;
    }
}
