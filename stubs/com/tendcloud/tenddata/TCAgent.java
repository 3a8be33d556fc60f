// Stand-in for the TalkingData analytics SDK (TCAgent): there is no TalkingData server here, so
// events are only written to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Only keeps the flag; the real SDK then reports crashes, which this stub never does.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";
    private static boolean reportUncaughtExceptions;

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init " + channel);
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }
}
