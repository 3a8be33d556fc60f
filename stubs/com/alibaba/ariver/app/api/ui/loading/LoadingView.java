// Stand-in for the Ariver app API's page loading view.
package com.alibaba.ariver.app.api.ui.loading;

public interface LoadingView {
    void show(String loadingText, int delayMs, boolean isCancelable);

    void dismiss();

    boolean backPressed();
}
