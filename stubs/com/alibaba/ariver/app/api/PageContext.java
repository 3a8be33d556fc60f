// Stand-in for the Ariver app API's PageContext: the views a page is shown in.
package com.alibaba.ariver.app.api;

public interface PageContext {
    PageContainer getPageContainer();

    void applyTransparentTitle(boolean transparent);
}
