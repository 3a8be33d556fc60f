// Stand-in for the Triver kit's NativeSwitchController: the locally kept native switches (no remote config here).
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public class NativeSwitchController {
    private static final String SP_NAME = "triver_native_switch";

    private static boolean read(String key, boolean def) {
        Context app = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (app == null) {
            return def;
        }
        SharedPreferences sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    /** Whether the native switches are in force at all. */
    public static boolean isEnableNative() {
        return read("enableNative", false);
    }

    /** Whether render preload is allowed by the native switch. */
    public static boolean enableRenderPreload() {
        return read("enableRenderPreload", true);
    }
}
