// Stand-in for the Motu crash reporter: uploading crashes needs the Motu server, which is not
// here; enable keeps the app's details and the user nick and installs no handler.
package com.alibaba.motu.crashreporter;

import android.content.Context;

public class MotuCrashReporter {
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();
    private boolean enabled;
    private String appId;
    private String appVersion;
    private String channel;
    private String userNick;
    private ReporterConfigure configure;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public boolean enable(Context context, String appId, String appKey, String appVersion,
                          String channel, String userNick, ReporterConfigure configure) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
        this.configure = configure;
        this.enabled = true;
        return true;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
