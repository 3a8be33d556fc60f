// Stand-in for the media SDK's DWLogUtils: the player's error log, to the host's log adapter or Android's log.
package com.taobao.taobaoavsdk.util;

import android.util.Log;

import com.taobao.adapter.ITLogAdapter;

public class DWLogUtils {
    private static final String TAG = "DWVideo";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(ITLogAdapter adapter, String msg) {
        if (adapter != null) {
            adapter.tloge("DWVideo", TAG, msg);
        } else {
            Log.e(TAG, msg);
        }
    }

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
