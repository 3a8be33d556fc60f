/*
 * A thin logging layer that forwards every call to the log plugin CanvasPluginManager currently
 * holds. The plugin is fetched again on each call, so a replaced plugin takes effect for the next
 * message. Overloads without a tag log under TinyCanvasConstant.TAG.
 */
package com.alibaba.mobile.tinycanvas.util;

import com.alibaba.mobile.canvas.plugin.CanvasLogPlugin;
import com.alibaba.mobile.canvas.plugin.CanvasPluginManager;

public class TinyLogUtils {

    public static void i(String msg) {
        // Goes through the tagged i overload, while the untagged e and w variants call the plugin
        // directly.
        i(TinyCanvasConstant.TAG, msg);
    }

    public static void w(String msg) {
        w(TinyCanvasConstant.TAG, msg);
    }

    public static void w(Throwable tr) {
        // Throwable overloads hand the exception object itself to the plugin, which decides how
        // the stack trace is written.
        getLogPlugin().w(TinyCanvasConstant.TAG, tr);
    }

    public static void e(String msg) {
        getLogPlugin().e(TinyCanvasConstant.TAG, msg);
    }
    public static void e(Throwable tr) {
        getLogPlugin().e(TinyCanvasConstant.TAG,tr);
    }

    public static void v(String tag, String msg) {
        getLogPlugin().v(tag, msg);
    }
    public static void d(String tag, String msg) {
        getLogPlugin().d(tag, msg);
    }

    public static void i(String tag, String msg) {
        getLogPlugin().i(tag, msg);
    }

    public static void e(String tag, String msg) {
        getLogPlugin().e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        getLogPlugin().e(tag, tr);
    }

    public static void w(String tag, String msg) {
        getLogPlugin().w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        getLogPlugin().w(tag, tr);
    }

    public static CanvasLogPlugin getLogPlugin() {
        return CanvasPluginManager.getInstance().getLogPlugin();
    }
}
