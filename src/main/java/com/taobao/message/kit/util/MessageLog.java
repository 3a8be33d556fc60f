/*
 * Thin wrapper over android.util.Log; the one-argument error form uses the fixed tag.
 */
package com.taobao.message.kit.util;

import android.util.Log;

/**
 * 消息 SDK 日志
 */
public class MessageLog {
    private static final String TAG = "MessageKit";

    public static boolean isDebug() {
        // Delegates to Env, so it returns false when no environment provider is set.
        return Env.isDebug();
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
