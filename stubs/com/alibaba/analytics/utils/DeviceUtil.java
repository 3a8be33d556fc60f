// Stand-in for the UT analytics SDK's device info (com.alibaba.analytics): app version, OS and utdid by log field.
package com.alibaba.analytics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.analytics.core.model.LogField;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtil {
    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        String appVersion = "";
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pi.versionName;
            } catch (Exception ignored) {
            }
        }
        info.put(LogField.APPVERSION.toString(), appVersion);
        info.put(LogField.OS.toString(), "a");
        info.put(LogField.UTDID.toString(), UTDevice.getUtdid(context));
        return info;
    }
}
