// Stand-in for Ariver's CommonBackPerform: how a render handles "back"; it knows whether its page finished loading.
package com.alibaba.ariver.engine.api.common;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;

public abstract class CommonBackPerform {
    public static final int LOADING = 0;
    public static final int FINISHED = 1;

    protected final Render mRender;
    private volatile int pageStatus = LOADING;

    public CommonBackPerform(Render render) {
        this.mRender = render;
    }

    public void updatePageStatus(int status) {
        this.pageStatus = status;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    /** Runs the render's back handling. */
    public void goBack(GoBackCallback callback) {
        performBack(callback);
    }

    protected abstract void performBack(GoBackCallback callback);
}
