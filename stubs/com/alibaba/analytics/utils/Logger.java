// Stand-in for the UT analytics SDK's logger (com.alibaba.analytics).
package com.alibaba.analytics.utils;

import android.util.Log;

public class Logger {
    /** Logs the calling method's name. */
    public static void d() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Log.d("UTAnalytics", stack.length > 1 ? stack[1].getMethodName() : "");
    }

    public static void i(String tag, Object... messages) {
        Log.i(String.valueOf(tag), join(messages));
    }

    public static void w(String tag, Object... messages) {
        Log.w(String.valueOf(tag), join(messages));
    }

    public static void e(String tag, Object... messages) {
        Log.e(String.valueOf(tag), join(messages));
    }

    private static String join(Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : message);
        }
        return text.toString();
    }

    public static void d(String tag, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message);
        }
        Log.d(tag, text.toString());
    }
}
