/*
 * Both answers are built from the application context obtained through RVProxy's
 * RVEnvironmentService. getSystemInfoInner starts from getClientInfo's object and adds screen
 * figures from the display metrics, so every key of the client info also appears in the system
 * info, and the result is returned as JSON text.
 */
package com.alibaba.triver.kit.api.systemInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * The device and client facts a mini app asks for (getSystemInfo / getClientInfo), from this device.
 */
public class SystemInfoUtil {

    /** getSystemInfo's answer as JSON text; the page (may be null) is the one asking. */
    public static String getSystemInfoInner(Page page) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        JSONObject info = getClientInfo(page);
        // pixelRatio is the raw float density, such as 2.75, and is not rounded.
        info.put("pixelRatio", metrics.density);
        info.put("screenWidth", metrics.widthPixels);
        info.put("screenHeight", metrics.heightPixels);
        // Window sizes are in density-independent units: 1080 px at density 3.0 gives 360, rounded
        // to the nearest whole number.
        info.put("windowWidth", Math.round(metrics.widthPixels / metrics.density));
        info.put("windowHeight", Math.round(metrics.heightPixels / metrics.density));
        // Scales a base of 16 by the user's font scale: a scale of 1.15 gives Math.round(18.4),
        // which is 18.
        info.put("fontSizeSetting", Math.round(16 * context.getResources().getConfiguration().fontScale));
        return info.toJSONString();
    }

    /** getClientInfo's answer: the device, the system and the host app's version. */
    public static JSONObject getClientInfo(Page page) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        JSONObject info = new JSONObject();
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("platform", "Android");
        info.put("system", Build.VERSION.RELEASE);
        info.put("language", Locale.getDefault().toString());
        // Starts empty so the "version" key is still written when the package lookup throws.
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            // no package info: the version stays empty
        }
        info.put("version", version);
        info.put("app", context.getPackageName());
        return info;
    }
}
