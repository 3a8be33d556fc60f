// Stand-in for the Triver kit API's CommonUtils (sizes, colors, system properties, start-param flags;
// view-hit tracking goes to the user-track SDK, which has no stand-in here).
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.FrameType;

import java.lang.reflect.Method;

public class CommonUtils {
    /** The file path of a file: or content: URI (the media store's data column), or null when it has none. */
    public static String getPathFromUri(Context context, android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (android.database.Cursor cursor = context.getContentResolver().query(uri,
                new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A system property (android.os.SystemProperties), "" when it can't be read. */
    public static String get(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : String.valueOf(value);
        } catch (Throwable e) {
            return "";
        }
    }

    /** "#RRGGBB", "#AARRGGBB" or "#RGB"; 0 when it can't be parsed. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return 0;
        }
        try {
            if (color.length() == 4 && color.charAt(0) == '#') {
                color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                        + color.charAt(3) + color.charAt(3);
            }
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    @SafeVarargs
    public static void commitViewHit(Page page, String name, Pair<String, String>... args) {
    }

    /** Debug mode: the start param "isRemoteDebug" or "isDebug" is set. */
    public static boolean isMiniAppDebug(Bundle startParams) {
        return BundleUtils.getBoolean(startParams, "isRemoteDebug", false) || BundleUtils.getBoolean(startParams, "isDebug", false);
    }

    public static boolean isApkDebug() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The frame type from the start param "frameType"; a private frame by default. */
    public static String getAppFrameType(App app) {
        return BundleUtils.getString(app == null ? null : app.getStartParams(), "frameType", FrameType.PRI);
    }

    /** The page a feedback comes from: its path, or "" without one. */
    public static String buildFeedBackFromPage(Page page) {
        return page == null || page.getPagePath() == null ? "" : page.getPagePath();
    }

    /** The feedback mini app itself gets no feedback entry; it has no id here. */
    public static boolean isFeedbackApp(String appId) {
        return false;
    }

    public static void sendFavorChangeEvent(TinyApp app, boolean favor) {
        if (app != null) {
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("isFavor", favor);
            app.sendGlobalEvent("favorChange", data);
        }
    }

    /** The app's id for a monitor record. */
    public static java.util.Map<String, Object> getBasicAppMonitorData(com.alibaba.ariver.app.api.App app) {
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        if (app != null) {
            data.put("appId", app.getAppId());
        }
        return data;
    }

    public static boolean isApkDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The version of the plugin the page's app uses, or null. */
    public static String getPluginVersion(String pluginId, com.alibaba.ariver.app.api.Page page) {
        com.alibaba.ariver.app.api.App app = page == null ? null : page.getApp();
        com.alibaba.ariver.resource.api.models.AppModel appModel = app == null ? null
                : app.getData(com.alibaba.ariver.resource.api.models.AppModel.class);
        if (pluginId == null || appModel == null || appModel.getAppInfoModel() == null
                || appModel.getAppInfoModel().getPlugins() == null) {
            return null;
        }
        for (com.alibaba.ariver.resource.api.models.PluginModel plugin : appModel.getAppInfoModel().getPlugins()) {
            if (pluginId.equals(plugin.getAppId())) {
                return plugin.getVersion();
            }
        }
        return null;
    }
}
