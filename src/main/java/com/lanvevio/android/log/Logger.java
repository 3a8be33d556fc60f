/*
 * Process-wide logger around android.util.Log. getInstance lazily creates a single instance under
 * the class lock. Each method forwards to the matching Log level only when the static debugMode or
 * the instance's enabled flag is true. As set here both flags are false, so messages are dropped.
 */
package com.lanvevio.android.log;

import android.util.Log;

public class Logger {

    private static boolean debugMode = false;

    private boolean enabled;

    private static Logger instance;

    private Logger() {
        super();
    }

    private void disable() {
        enabled = false;
    }

    /**
     * synchronized keeps two threads from both seeing null and creating separate instances.
     */
    public static synchronized Logger getInstance() {
        if (null == instance) {
            instance = new Logger();
            instance.disable();
        }

        return instance;
    }

    public void debug(String tag, String msg) {
        if (debugMode || enabled) {
            Log.d(tag, msg);
        }
    }

    public void info(String tag, String msg) {
        if (debugMode || enabled) {
            Log.i(tag, msg);
        }
    }

    public void warn(String tag, String msg) {
        if (debugMode || enabled) {
            Log.w(tag, msg);
        }
    }

    public void warn(String tag, String msg, Throwable tr) {
        if (debugMode || enabled) {
            Log.w(tag, msg, tr);
        }
    }

    public void error(String tag, String msg) {
        if (debugMode || enabled) {
            Log.e(tag, msg);
        }
    }

    public void error(String tag, String msg, Throwable tr) {
        if (debugMode || enabled) {
            Log.e(tag, msg, tr);
        }
    }
}
