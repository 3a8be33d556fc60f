// Stand-in for Google Analytics v3's EasyTracker: there is no analytics server here, so sent
// hits are only written to the log.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void send(Map<String, String> params) {
        // Only logs the hit; Google Analytics would queue and dispatch it.
        Log.d("EasyTracker", String.valueOf(params));
    }
}
