// Stand-in for the UT analytics core's Variables (com.alibaba.analytics): the settings the app gave the SDK.
package com.alibaba.analytics.core;

import android.content.Context;

import com.ut.mini.core.sign.IUTRequestAuthentication;

public class Variables {
    private static final Variables INSTANCE = new Variables();

    private Context context;
    private String appVersion;
    private String channel;
    private IUTRequestAuthentication requestAuthentication;
    private String transferUrl = "https://h-adashx.ut.taobao.com/upload";
    private String debugKey;

    public static Variables getInstance() {
        return INSTANCE;
    }

    /** What the app sets when it starts the SDK. */
    public void init(Context context, String appVersion, String channel, IUTRequestAuthentication authentication) {
        this.context = context;
        this.appVersion = appVersion;
        this.channel = channel;
        this.requestAuthentication = authentication;
    }

    public Context getContext() {
        return context;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public IUTRequestAuthentication getRequestAuthenticationInstance() {
        return requestAuthentication;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public String getDebugKey() {
        return debugKey;
    }

    public void setDebugKey(String debugKey) {
        this.debugKey = debugKey;
    }
}
