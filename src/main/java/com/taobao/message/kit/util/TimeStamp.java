/*
 * Single time source, also used by the caches, so an injected TimeProvider governs entry
 * timestamps too.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;

/**
 * 当前时间（宿主注入的 TimeProvider，未注入时为系统时间）
 */
public class TimeStamp {
    public static long getCurrentTimeStamp() {
        if (ConfigManager.getInstance().getTimeProvider() != null) {
            return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
        }
        return System.currentTimeMillis();
    }
}
