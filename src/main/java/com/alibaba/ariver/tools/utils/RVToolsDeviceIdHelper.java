/*
 * Chooses a device-id source. A provider registered with RVProxy wins; otherwise the platform code
 * decides: "AP" registers and queries the reflective provider, "TB" builds a time-based id, and
 * any other code returns "unknown".
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;

/**
 * 设备id帮助类
 */
public class RVToolsDeviceIdHelper {

    private RVToolsDeviceIdHelper() {
    }

    /**
     * getDevicesId
     *
     * @return string
     */
    public static String getDevicesId() {
        RVToolsDeviceIdProvider deviceIdProvider = RVProxy.get(RVToolsDeviceIdProvider.class);
        String deviceId = "";
        if (deviceIdProvider != null) {
            deviceId = deviceIdProvider.getDeviceId();
            return deviceId;
        } else {
            String platform = RVToolsPlatformUtil.getPlatform();
            if ("AP".equalsIgnoreCase(platform)) {
                deviceIdProvider = new RVToolsAlipayDeviceIdProvider();
                // Registering the provider sends later calls down the first branch, where they
                // reuse the provider's cached id.
                RVProxy.set(RVToolsDeviceIdProvider.class, deviceIdProvider);
                deviceId = deviceIdProvider.getDeviceId();
            } else if ("TB".equalsIgnoreCase(platform)) {
                // This id is not stable: nothing is registered in this branch, so each call makes
                // a new one, "TB_" followed by the current milliseconds.
                deviceId = "TB_" + System.currentTimeMillis();
            } else {
                deviceId = "unknown";
            }
        }
        return deviceId;
    }
}
