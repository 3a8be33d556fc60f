/*
 * Drops repeat clicks on the same key that arrive within an interval after the last accepted
 * click. The state is static, so one instance of it is shared by every caller.
 */
package com.lanvevio.android.util;

public class ClickThrottle {

    private static long lastTime = 0;

    private static long intervalMillis = 3000;

    private static int lastKey = -1;

    private static int limit = 5;

    private static int counter = 0;

    /**
     * 按间隔节流
     *
     * @return 是否被节流
     */
    public static boolean isThrottled() {
        return isThrottled(-1, intervalMillis);
    }

    /**
     * 判断连续点击的间隔是否小于3秒，用于按钮连续快速点击的节流
     *
     * @return 是否被节流
     */
    public static boolean isThrottled(int key) {
        return isThrottled(key, intervalMillis);
    }

    /**
     * 判断连续点击的间隔是否小于指定的毫秒数，用于按钮连续快速点击的节流
     *
     * @return 是否被节流
     */
    public static boolean isThrottled(int key, long interval) {
        long now = System.currentTimeMillis();
        long delta = now - lastTime;
        // Rejected clicks don't update lastTime, so the window runs from the last accepted click.
        // With 3000 ms, clicks at 0, 2000 and 3100 return false, true, false. A different key
        // always passes, and lastTime > 0 lets the very first call pass.
        if (lastKey == key && lastTime > 0 && delta < interval) {
            return true;
        }
        lastTime = now;
        lastKey = key;
        return false;
    }

}
