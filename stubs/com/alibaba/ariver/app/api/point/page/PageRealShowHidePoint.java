// Stand-in for the Ariver app API's point fired when a page really shows or hides; DoPoint calls every
// registered extension of it.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;

public interface PageRealShowHidePoint extends Extension {
    void onPageRealShow(Page page);

    void onPageRealHide(Page page);

    class DoPoint {
        public static void doPageRealShow(Page page) {
            if (page != null) {
                ExtensionPoint.as(PageRealShowHidePoint.class).node(page).create().onPageRealShow(page);
            }
        }

        public static void doPageRealHide(Page page) {
            if (page != null) {
                ExtensionPoint.as(PageRealShowHidePoint.class).node(page).create().onPageRealHide(page);
            }
        }
    }
}
