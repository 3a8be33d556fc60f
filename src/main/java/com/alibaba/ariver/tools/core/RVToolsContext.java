/*
 * Per-session holder for the start parameters and, in NETWORK mode, the network config. Its
 * convenience getters read through these objects. getDeviceId and getWebSocketUrl therefore need
 * the network config to be set first, and getStartParam needs a start param that carries a launch
 * bundle.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

public class RVToolsContext {
    private RVToolsStartParam mRVToolsStartParam;

    private RVToolsNetWorkConfig mNetWorkConfig;

    public RVToolsStartParam getRVToolsStartParam() {
        return mRVToolsStartParam;
    }

    public RVToolsNetWorkConfig getNetWorkConfig() {
        return mNetWorkConfig;
    }

    public void setRVToolsStartParam(RVToolsStartParam rvToolsStartParam) {
        this.mRVToolsStartParam = rvToolsStartParam;
    }

    public void setNetWorkConfig(RVToolsNetWorkConfig netWorkConfig) {
        this.mNetWorkConfig = netWorkConfig;
    }

    public String getDeviceId() {
        return mNetWorkConfig.getDeviceId();
    }

    public String getWebSocketUrl() {
        return mNetWorkConfig.getWebSocketUrl();
    }

    public StartClientBundle getStartClientBundle() {
        return mRVToolsStartParam.getTinyAppStartClientBundle();
    }

    public Bundle getStartParam() {
        return getStartClientBundle().startParams;
    }

    /**
     * The mode is read from the start param on each call rather than cached.
     */
    public boolean isNetWorkMode() {
        return getRVToolsStartParam().getStartMode() == RVToolsStartMode.NETWORK;
    }
}
