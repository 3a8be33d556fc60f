// Stand-in for the TLog SDK's AdapterForTLog: TLog's remote log upload is not here, so the
// lines go to the Android log. isValid() tells that TLog itself is not set up.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {
    public static boolean isValid() {
        return false;
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logw(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
