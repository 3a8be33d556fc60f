/*
 * Supplies a device id by reflectively calling getInstance and then getImei on a host-framework
 * DeviceInfo class, caching the result in a static field shared by all instances.
 */
package com.alibaba.ariver.tools.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 支付宝设备ID提供
 */
public class RVToolsAlipayDeviceIdProvider implements RVToolsDeviceIdProvider {


    private static String imei = "";

    /**
     * getDeviceId
     *
     * @return string
     */
    @Override
    public String getDeviceId() {
        // Only a non-empty result sticks: if the reflective lookup fails and returns "", the next
        // call tries again.
        if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIdOnce();
        }
        return imei;
    }

    private String getDeviceIdOnce() {
        String imei = "";
        try {
            Class<?> clazz = Class.forName("com.alipay.mobile.common.info.DeviceInfo");
            Method method = clazz.getDeclaredMethod("getInstance");
            Object object = method.invoke(null);
            method = clazz.getDeclaredMethod("getImei");
            imei = (String) method.invoke(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imei;
    }
}
