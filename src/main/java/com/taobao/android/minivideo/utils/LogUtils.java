/*
 * Writes info-level messages to logcat under the given tag.
 */
package com.taobao.android.minivideo.utils;

import android.util.Log;

/**
 * 小程序音视频组件日志
 */
public class LogUtils {
    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
