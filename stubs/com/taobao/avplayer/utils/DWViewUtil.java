// Stand-in for the DW video player SDK's DWViewUtil: screen sizes in pixels, and lengths of a 750-wide design in pixels.
package com.taobao.avplayer.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DWViewUtil {
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getPortraitScreenWidth() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    public static int getPortraitScreenHeight() {
        return Math.max(metrics().widthPixels, metrics().heightPixels);
    }

    /** A length given on a 750-wide design, in pixels of this portrait screen. */
    public static int getRealPxByWidth(float px) {
        return (int) (px * getPortraitScreenWidth() / 750f);
    }
}
