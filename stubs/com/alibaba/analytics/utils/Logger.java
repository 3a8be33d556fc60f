// Stand-in for the UT analytics SDK's logger (com.alibaba.analytics).
package com.alibaba.analytics.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, Object... messages) {
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message);
        }
        Log.d(tag, text.toString());
    }
}
