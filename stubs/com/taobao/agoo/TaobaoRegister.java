// Stand-in for the Agoo push SDK's TaobaoRegister: registering a device and its aliases needs
// the ACCS push channel, which is not here, so every call keeps its settings and answers
// failure to its callback.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    private static final String NO_CHANNEL = "-1";
    private static int env;
    private static String msgReceiveService;
    private static String accsConfigTag;

    public static void setEnv(Context context, int environment) {
        env = environment;
    }

    public static void setAgooMsgReceiveService(String serviceClassName) {
        msgReceiveService = serviceClassName;
    }

    public static void setAccsConfigTag(Context context, String tag) {
        accsConfigTag = tag;
    }

    public static void register(Context context, String tag, String appKey, String appSecret,
                                String ttid, IRegister callback) {
        if (callback != null) {
            callback.onFailure(NO_CHANNEL, "push channel not available");
        }
    }

    public static void setAlias(Context context, String alias, ICallback callback) {
        if (callback != null) {
            callback.onFailure(NO_CHANNEL, "push channel not available");
        }
    }

    public static void removeAlias(Context context, String alias, ICallback callback) {
        if (callback != null) {
            callback.onFailure(NO_CHANNEL, "push channel not available");
        }
    }
}
