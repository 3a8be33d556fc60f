// Stand-in for the Triver container's error view with an icon and a hide.
package com.alibaba.triver.impl;

import com.alibaba.ariver.app.api.Page;

public interface TriverErrorView {
    void showErrorView(Page page, int errorType, String errorCode, String errorTitle, String errorSubTitle, String errorIconUrl);

    void hideErrorView(Page page);
}
