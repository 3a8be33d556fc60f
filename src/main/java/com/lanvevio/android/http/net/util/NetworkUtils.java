/*
 * Turns the numeric network type from DeviceUtils into one of five string constants. Each call
 * wraps the result in a new NetworkStatus, so callers read netType and share no state.
 */
package com.lanvevio.android.http.net.util;

import android.content.Context;

import com.lanvevio.android.util.DeviceUtils;

/**
 * 当前网络状态：无网络、WIFI 或移动网络（2G 为 edge，另有 3g、4g），按 DeviceUtils.getNetworkType 的分类。
 */
public class NetworkUtils {
    public static final String NET_TYPE_NO_NETWORK = "no_network";
    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_EDGE = "edge";
    public static final String NET_TYPE_3G = "3g";
    public static final String NET_TYPE_4G = "4g";

    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkStatus status = new NetworkStatus();
        switch (DeviceUtils.getNetworkType(context)) {
            case 1:
                status.netType = NET_TYPE_WIFI;
                break;
            case 2:
                status.netType = NET_TYPE_EDGE;
                break;
            case 3:
                status.netType = NET_TYPE_3G;
                break;
            case 4:
                status.netType = NET_TYPE_4G;
                break;
            // Any code other than 1 to 4, including 0 or a negative value, reads as no_network.
            default:
                status.netType = NET_TYPE_NO_NETWORK;
                break;
        }
        return status;
    }

    /**
     * Holds only netType, which is never null when it comes from getNetworkStatus.
     */
    public static class NetworkStatus {
        public String netType;
    }
}
