/*
 * Every call looks up the log plugin from the CanvasPluginManager singleton at call time, so a
 * plugin set later takes effect on the next call. The one-argument i and w use the tag "GCanvas",
 * and only i, w and e levels are offered here.
 */
package com.alibaba.mobile.canvas.log;

import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;

/**
 * Canvas 日志入口，交给已注册的日志插件
 */
public class CLog {

    private static final String TAG = "GCanvas";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void i(String tag, String msg) {
        CanvasPluginManager.getInstance().getLogPlugin().i(tag, msg);
    }

    public static void w(String tag, String msg) {
        CanvasPluginManager.getInstance().getLogPlugin().w(tag, msg);
    }

    /**
     * The Throwable overloads pass the throwable itself, leaving its formatting to the plugin.
     */
    public static void w(String tag, Throwable tr) {
        CanvasPluginManager.getInstance().getLogPlugin().w(tag, tr);
    }

    public static void e(String tag, String msg) {
        CanvasPluginManager.getInstance().getLogPlugin().e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        CanvasPluginManager.getInstance().getLogPlugin().e(tag, tr);
    }
}
