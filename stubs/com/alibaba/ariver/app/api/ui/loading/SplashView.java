// Stand-in for the Ariver app API's splash view: the loading view shown while a mini app starts (its
// entry info, an error, its state), left when the first page is ready.
package com.alibaba.ariver.app.api.ui.loading;

import com.alibaba.ariver.app.api.EntryInfo;

import java.util.Map;

public interface SplashView {
    enum Status {
        LOADING,
        ERROR,
        EXITED
    }

    /** Told when the splash has gone. */
    interface ExitListener {
        void onExit();
    }

    void showLoading(EntryInfo entryInfo);

    void update(EntryInfo entryInfo);

    void showError(String code, String message, Map<String, String> params);

    void exit(ExitListener exitListener);

    Status getStatus();

    boolean backPressed();
}
