/*
 * A plain mutable holder with no checks. Both values are null until set, and nothing here keeps
 * them in step, so a URL may be present before the device id.
 */
package com.alibaba.ariver.tools.core;

/**
 * The IDE server the tools are connected to, and the id it gave this device.
 */
public class RVToolsNetWorkConfig {
    private String mWebSocketUrl;
    private String mDeviceId;

    public String getWebSocketUrl() {
        return mWebSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        mWebSocketUrl = webSocketUrl;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
