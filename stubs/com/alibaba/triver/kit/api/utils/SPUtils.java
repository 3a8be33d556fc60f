// Stand-in for the Triver kit API's SharedPreferences helper.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class SPUtils {
    private static SharedPreferences prefs() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext()
                .getSharedPreferences("triver_kit", Context.MODE_PRIVATE);
    }

    public static boolean readBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void writeBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
