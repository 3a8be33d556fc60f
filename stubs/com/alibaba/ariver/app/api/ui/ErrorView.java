// Stand-in for the Ariver app API's page error view.
package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.app.api.Page;

public interface ErrorView {
    boolean enableShowErrorPage();

    void showErrorView(Page page, String info, int errorCode, String errorMsg, String subTitle);
}
