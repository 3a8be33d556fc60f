/*
 * Each method writes one info-level line through Logger under the tag CommonTracker, as an event
 * name followed by its values, all joined with "|". The context is passed in but not used in the
 * line.
 */
package com.lanvevio.android.update.common;

import android.content.Context;

import com.lanvevio.android.log.Logger;

/**
 * The other version's tracking calls; each records one event with its page and values, as
 * PageEvent does.
 */
public class CommonTracker {
    private static final String TAG = "CommonTracker";

    public static void trackPageView(Context context, String page, String channel) {
        Logger.getInstance().info(TAG, "PageView|" + page + "|" + channel);
    }

    public static void trackEventClick(Context context, String page, String eventId) {
        Logger.getInstance().info(TAG, "EventClick|" + page + "|" + eventId);
    }

    public static void trackProductClick(Context context, String page, String eventId, String productId) {
        // trackProductClick(ctx, "Home", "e1", "p9") logs "ProductClick|Home|e1|p9"; a null value
        // shows as the text null.
        Logger.getInstance().info(TAG, "ProductClick|" + page + "|" + eventId + "|" + productId);
    }

    /**
     * channel: "wx" WeChat chat, "wc" Moments, "wb" Weibo.
     */
    public static void trackShare(Context context, String page, String channel) {
        // The channel code is written to the line as given, not checked.
        Logger.getInstance().info(TAG, "Share|" + page + "|" + channel);
    }
}
