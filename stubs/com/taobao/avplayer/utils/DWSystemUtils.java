// Stand-in for the DW video player SDK's DWSystemUtils: whether the running app is a debuggable build.
package com.taobao.avplayer.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class DWSystemUtils {
    public static boolean isApkDebuggable() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
