// Stand-in for the AlraLix image loader's NGLogger: debug logging, off unless enabled.
package com.alralix.log;

import android.util.Log;

public class NGLogger {
    private static boolean debugEnabled;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void debug(String format, Object... args) {
        if (debugEnabled) {
            Log.d("AlraLix", String.format(format, args));
        }
    }
}
