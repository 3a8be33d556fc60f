/*
 * Formats dates and timestamps with SimpleDateFormat in the device's default zone, and compares or
 * counts down against the current clock.
 */
package com.lanvevio.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /**
     * 标签
     */
    @SuppressWarnings("unused")
    private static final String TAG = DateUtils.class.getSimpleName();

    // ---------------- 时区处理 ----------------------
    /**
     * 中国标准时区
     */
    private static TimeZone prcTimeZone = TimeZone.getTimeZone("PRC");

    /**
     * 格林尼治时区
     */
    private static TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    // ---------------- 格式化日期 ----------------------

    /**
     * 格式化日期yyyy-MM-dd
     */
    public static String today() {
        return formatDate(new Date());
    }

    /**
     * 格式化日期yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * 格式化日期
     *
     * @param pattern 格式模式串
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. An invalid pattern throws IllegalArgumentException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 格式化长整型时间戳，单位为秒
     *
     * @return 返回yyyy.MM.dd格式的日期
     */
    public static String formatUnixSeconds(long dt) {
        // Zero or negative input returns ""; otherwise the seconds are multiplied by 1000 to get
        // the milliseconds Date expects.
        if (dt <= 0) {
            return "";
        }

        Date date = new Date(dt * 1000);
        StringBuffer day = new StringBuffer();
        day.append(formatDate(date, "yyyy.MM.dd"));
        return day.toString();
    }

    /**
     * 格式化长整型时间戳，单位为毫秒
     *
     * @return 返回yyyy.MM.dd格式的日期
     */
    public static String formatMillis(long millis) {
        if (millis <= 0) {
            return "";
        }

        Date date = new Date(millis);
        StringBuffer day = new StringBuffer();
        day.append(formatDate(date, "yyyy.MM.dd"));
        return day.toString();
    }

    /**
     * 当前时间是否在开始时间与结束时间（秒）之间
     */
    public static boolean isWithinRange(String startTime, String endTime) {
        boolean flag = false;
        try {
            // Both bounds are exclusive and compared in seconds. A null or non-numeric string
            // throws inside try, and the method returns false.
            Long now = System.currentTimeMillis() / 1000;
            if (Long.valueOf(startTime) < now && now < Long.valueOf(endTime)) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 计算并格式化倒计时
     *
     * @param endTime 毫秒数
     *                格式  1天21小时30分钟
     */
    public static String formatCountdown(long endTime) {
        try {
            StringBuffer result = new StringBuffer();
            long end = endTime - System.currentTimeMillis();
            if (end <= 0) {
                // An end time that is now or already past returns "0" with no units.
                return "0";
            }
            // 天
            long day = end / (1000 * 60 * 60 * 24);
            // Example: 90,061,000 ms left is 1 day, then 25 - 24 = 1 hour, then 1501 - 1440 - 60 =
            // 1 minute, giving "1天1小时1分钟". A zero day part is omitted, while zero hours or minutes
            // print as "00". Seconds are dropped.
            result.append(day == 0 ? "" : day + "天");
            // 小时
            long hour = end / (1000 * 60 * 60) - day * 24;
            result.append(hour == 0 ? "00" : hour).append("小时");
            // 分钟
            long min = end / (1000 * 60) - day * 24 * 60 - hour * 60;
            result.append(min == 0 ? "00" : min).append("分钟");

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
