// Stand-in for the JPush SDK's JPushInterface: no push server here, so the device never gets a
// registration id (getRegistrationID answers "", as JPush does before registering); the stopped
// state of push is kept per process.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Does nothing in this stub. JPush's init starts its push service and registration.
     */
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }
}
