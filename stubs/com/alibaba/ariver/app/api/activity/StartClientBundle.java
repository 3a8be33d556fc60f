// Stand-in for the Ariver app API's StartClientBundle: what a client is started with (app, token, start and scene
// parameters).
package com.alibaba.ariver.app.api.activity;

import android.os.Bundle;

public class StartClientBundle {
    public String appId;
    public String appType;
    public long startToken;
    public boolean needWaitIpc;
    public String startAction;
    public Bundle startParams;
    public Bundle sceneParams;

    @Override
    public String toString() {
        return "StartClientBundle{appId=" + appId + ", appType=" + appType + ", startToken=" + startToken
                + ", needWaitIpc=" + needWaitIpc + ", startAction=" + startAction
                + ", startParams=" + startParams + ", sceneParams=" + sceneParams + "}";
    }
}
