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
    private final com.alibaba.analytics.core.config.UTBaseConfMgr confMgr = new com.alibaba.analytics.core.config.UTBaseConfMgr();
    private volatile boolean denyService;
    private volatile boolean selfMonitorOn;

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

    /** The configs the UT server sent back, by namespace. */
    public com.alibaba.analytics.core.config.UTBaseConfMgr getConfMgr() {
        return confMgr;
    }

    /** Set when the log transport refused the app; uploads then go over plain HTTP. */
    public boolean isDenyService() {
        return denyService;
    }

    public void setDenyService(boolean denyService) {
        this.denyService = denyService;
    }

    /** Failure reports are sent only after an upload has succeeded. */
    public boolean isSelfMonitorTurnOn() {
        return selfMonitorOn;
    }

    public void turnOnSelfMonitor() {
        selfMonitorOn = true;
    }

    public void turnOffSelfMonitor() {
        selfMonitorOn = false;
    }

    /** Where the logs are uploaded (the UT server's address). */
    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }
}
