/*
 * Reads the application, the debug flag and the device id from ConfigManager's EnvParamsProvider.
 */
package com.taobao.message.kit.util;

import android.app.Application;

import com.taobao.message.kit.ConfigManager;

/**
 * 运行环境：来自宿主注入的 EnvParamsProvider
 */
public class Env {

    public static Application getApplication() {
        // Requires the provider to be set; there is no null check here.
        return ConfigManager.getInstance().getEnvParamsProvider().getApplication();
    }

    public static boolean isDebug() {
        // Returns false rather than failing when no provider is set.
        return ConfigManager.getInstance().getEnvParamsProvider() != null
                && ConfigManager.getInstance().getEnvParamsProvider().isDebug();
    }

    public static String getUtdid() {
        return ConfigManager.getInstance().getEnvParamsProvider().getDeviceId();
    }
}
