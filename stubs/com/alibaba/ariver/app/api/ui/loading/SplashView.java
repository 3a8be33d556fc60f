// Stand-in for the Ariver app API's splash view.
package com.alibaba.ariver.app.api.ui.loading;

public interface SplashView {
    void exit(Runnable afterExit);
}
