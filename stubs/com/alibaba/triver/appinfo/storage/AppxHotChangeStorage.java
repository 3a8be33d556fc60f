// Stand-in for the Triver appx hot-change store (a debug setting: load the appx framework from a developer's
// machine): the address and the switch, kept in the app's preferences.
package com.alibaba.triver.appinfo.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class AppxHotChangeStorage {
    private static final AppxHotChangeStorage INSTANCE = new AppxHotChangeStorage();

    public static AppxHotChangeStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext()
                .getSharedPreferences("triver_appx_hot_change", Context.MODE_PRIVATE);
    }

    public String getIPAddress() {
        return prefs().getString("ip_address", null);
    }

    public void setIPAddress(String ipAddress) {
        prefs().edit().putString("ip_address", ipAddress).apply();
    }

    public boolean useAppxHotChange() {
        return prefs().getBoolean("use_hot_change", false);
    }

    public void setUseAppxHotChange(boolean use) {
        prefs().edit().putBoolean("use_hot_change", use).apply();
    }
}
