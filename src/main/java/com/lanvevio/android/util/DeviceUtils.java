/*
 * Static helpers for screen metrics, dp conversion, local-time readings, splitting a time span,
 * status bar height and the active network's generation. The methods share no state. The screen
 * and status bar helpers read from the context they are given, and getScreenSize needs that
 * context to be an Activity.
 */
package com.lanvevio.android.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanvevio.android.entity.CountTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Title：设备工具类
 */
public class DeviceUtils {

    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度和高度，单位为px
     */
    public static ScreenSize getScreenSize(Context context) {
        // The context is cast to Activity, so any other Context throws ClassCastException; the
        // sizes come from the default display's metrics.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels; // 屏幕高度（像素）
        return new ScreenSize(screenWidth, screenHeight);
    }

    /**
     * 屏幕尺寸
     */
    public static class ScreenSize {

        private int width;

        private int height;

        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static boolean isValid(String url) {
        return true;
    }

    //获取现在的时间
    public static String getNowString() {
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        return sf.format(d);
    }

    public static long getNowMillis() {
        // Drops the millisecond part by formatting the current time to seconds and parsing it
        // back. If parsing throws, d keeps the unrounded current time.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date d = new Date();
        try {
            d = sf.parse(getNowString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    /**
     * 获得一段时间的天数、小时数、分钟数
     */
    public static CountTimer getCountTimer(long nowTime, long targetTime) {

        // Example: a gap of 90,061,000 ms gives temp 90061 s, which splits into 1 day, 1 hour, 1
        // minute and 1 second. A target earlier than now gives negative parts.
        long millisInFuture = targetTime - nowTime;

        long temp = millisInFuture / 1000;

        //剩余天数
        int day = (int) temp / (24 * 60 * 60);
        //剩余小时数
        int hours = (int) (temp - day * 24 * 60 * 60) / (60 * 60);
        //剩余分钟数
        int minute = (int) (temp - day * 24 * 60 * 60 - hours * 60 * 60) / 60;
        //剩余秒数
        int second = (int) temp - day * 24 * 60 * 60 - hours * 60 * 60 - minute * 60;

        return new CountTimer(day, hours, minute, second);

    }

    /**
     * 获取手机状体高度
     */
    public static int getStatusBarHeight(Context ctx) {
        int statusHeight = -1;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection, then
            // resolves it to pixels; any failure returns 20.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = ctx.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            statusHeight = 20;
        }
        return statusHeight;
    }

    /**
     * 获取网络类型 (2G,3G,4G,WIFI)
     */
    public static int getNetworkType(Context context) {
        // Result codes: 0 means no context, no service, no active network, or a type other than
        // Wi-Fi or mobile. 1 means Wi-Fi; 2, 3 and 4 are mobile generations. A mobile link with no
        // TelephonyManager also gives 0.
        int netType = 0;
        if (context == null) {
            return netType;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = info.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return netType;
            }
            // 5G counts as 4, the highest type that callers (NetworkUtils) know.
            if (subType == TelephonyManager.NETWORK_TYPE_NR
                    || subType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = 4;
            } else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
                    || subType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSUPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPA
                    || subType == TelephonyManager.NETWORK_TYPE_HSPAP
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_B
                    || subType == TelephonyManager.NETWORK_TYPE_EHRPD
                    || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming()) {
                // Reached for the listed 3G subtypes. Because && binds tighter than ||, the
                // roaming check applies only to EVDO_0, and a roaming EVDO_0 link falls through to
                // 2.
                netType = 3;
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
                    || subType == TelephonyManager.NETWORK_TYPE_EDGE
                    || subType == TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming()) {
                // The same precedence means only CDMA checks roaming. This branch and the else
                // both give 2, so every unlisted mobile subtype counts as 2.
                netType = 2;
            } else {
                netType = 2;
            }
        }
        return netType;
    }


}
