/*
 * Reads the app's version name from the package manager, keeps it, and reports whether it has four
 * dot-separated parts.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import com.taobao.message.kit.util.Env;

public class VersionTools {


    /**
     * Holds the version name once found; a NullPointerException leaves it null, and any other
     * failure sets it to the fallback.
     */
    public static String sAppVersion   = null;
    public static final int     THE_4_DIGHIT = 4;

    public static String getActualVersionName() {
        if (sAppVersion != null) {
            return sAppVersion;
        }


        final String defaultVersionName = "1.0.0";
        try {
            sAppVersion = Env.getApplication().getPackageManager()
                    .getPackageInfo(Env.getApplication().getPackageName(), 0).versionName;
            return sAppVersion;
        } catch (NullPointerException e) {
            // Not stored, so the next call tries the lookup again.
            return defaultVersionName;
        } catch (Exception e) {
            sAppVersion = defaultVersionName;
            return defaultVersionName;
        }
    }

    public static boolean is4DigitsVersion() {
        String versionName = getActualVersionName();
        if (versionName == null) {
            return false;
        }

        String[] subVersionConstituent = versionName.split("\\.");
        return subVersionConstituent != null
                && subVersionConstituent.length == THE_4_DIGHIT;
    }
}
