// Stand-in for the Xiaoneng (Ntalker) customer-chat SDK's entry point. No chat server here: the
// calls answer 0 (the SDK's success code) and keep the settings given.
package cn.xiaoneng.uiapi;

import android.content.Context;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();
    private String siteId;
    private boolean debug;
    private int closeChatSessionTime;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        this.siteId = siteId;
        return 0;
    }

    public int enableDebug(boolean debug) {
        this.debug = debug;
        return 0;
    }

    public int setCloseChatSessionTime(int minutes) {
        this.closeChatSessionTime = minutes;
        return 0;
    }
}
