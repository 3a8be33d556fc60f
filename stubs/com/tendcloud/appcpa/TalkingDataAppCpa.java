// Stand-in for the TalkingData ad-tracking SDK (TalkingDataAppCpa): there is no TalkingData
// server here, so events are only written to the log.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channel) {
        // The appId is ignored and not logged.
        Log.d(TAG, "init " + channel);
    }

    public static void onRegister(String account) {
        Log.d(TAG, "onRegister " + account);
    }

    public static void onLogin(String account) {
        Log.d(TAG, "onLogin " + account);
    }
}
