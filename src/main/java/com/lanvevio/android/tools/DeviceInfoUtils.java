/*
 * Reads the stored item count and the Wi-Fi MAC address as display strings, giving an empty string
 * whenever a value is missing.
 */
package com.lanvevio.android.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;

public class DeviceInfoUtils {
    public static String getItemCount(Context context) {
        String userId = PreferenceUtils.getUserCredentials();
        String itctCount = PreferenceUtils.getString("item_counts", "");
        // A count is returned only while user credentials are stored, and a stored "0" also
        // becomes an empty string, so callers see zero and no count the same way.
        if (StringUtils2.isNotEmpty(userId) && StringUtils2.isNotEmpty(itctCount)) {
            if (itctCount != null && itctCount.equals("0")) {
                return "";
            } else {
                return itctCount.toString().trim();
            }
        }
        return "";
    }

    public static void clearItemCount(Context context) {
        // Clearing writes an empty string, which getItemCount treats the same as no count.
        PreferenceUtils.putString("item_counts", "");
    }

    public static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info.getMacAddress() == null) {
            return "";
        } else {
            return info.getMacAddress();
        }
    }
}
