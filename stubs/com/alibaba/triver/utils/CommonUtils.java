// Stand-in for the Triver container's CommonUtils: remote switches (all at their default, off, as no
// config service answers), start-param readers and colors.
package com.alibaba.triver.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.WindowInfoModel;

public class CommonUtils {
    /** The device tiers (IDeviceInfoProxy.getDeviceLevel answers an ordinal: 0 high .. 2 low). */
    public enum DeviceLevel {
        Level0, Level1, Level2, UNKNOWN
    }

    public static boolean unableCloseWindowEventIntercept() {
        return false;
    }

    public static boolean downgradePreventCloseChange() {
        return false;
    }

    public static boolean closeMenuAuthSettingEntrance() {
        return false;
    }

    /** Keep-alive is asked for by the start param "enableKeepAlive". */
    public static boolean enableKeepAlive(App app) {
        return app != null && "YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "enableKeepAlive"));
    }

    public static boolean isMiniAppDebug(Bundle startParams) {
        return com.alibaba.triver.kit.api.utils.CommonUtils.isMiniAppDebug(startParams);
    }

    public static int parseColor(String color) {
        return com.alibaba.triver.kit.api.utils.CommonUtils.parseColor(color);
    }

    public static boolean isApkDebug() {
        return (RVProxy.get(RVEnvironmentService.class).getApplicationContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The spm of the page's start params. */
    public static String getSpm(Activity activity, Page page) {
        return page == null ? null : BundleUtils.getString(page.getStartParams(), "spm");
    }

    /** The spm carried by a page url's query, or null. */
    public static String getSpm(Activity activity, String url) {
        return url == null ? null : android.net.Uri.parse(url).getQueryParameter("spm");
    }

    /** A page's window settings from its start params. */
    public static WindowInfoModel convertWindowModel(Bundle startParams) {
        WindowInfoModel model = new WindowInfoModel();
        model.defaultTitle = BundleUtils.getString(startParams, "defaultTitle");
        model.titleBarColor = BundleUtils.getString(startParams, "titleBarColor");
        model.navigationBarTextStyle = BundleUtils.getString(startParams, "navigationBarTextStyle");
        model.navigationBarForceEnable = BundleUtils.getBoolean(startParams, "navigationBarForceEnable", false);
        String transparent = BundleUtils.getString(startParams, "transparentTitle");
        model.translucent = "always".equals(transparent) || "auto".equals(transparent);
        if (startParams != null && startParams.containsKey("showNavigationBarLogo")) {
            model.showNavigationBarLogo = BundleUtils.getBoolean(startParams, "showNavigationBarLogo", false);
        }
        return model;
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The app's virtual host (its app info's vhost), or null. */
    public static String getVhost(App app) {
        com.alibaba.ariver.resource.api.models.AppModel model = app == null ? null
                : app.getData(com.alibaba.ariver.resource.api.models.AppModel.class);
        return model == null || model.getAppInfoModel() == null ? null : model.getAppInfoModel().getVhost();
    }

    /** Whether render preload is on for the vhost (remote list of vhosts; none here). */
    public static boolean isRrenderPreloadVHost(String vhost) {
        return false;
    }

    /** Whether pages drop the pull-down refresh layout (remote switch, off). */
    public static boolean isDowngradePullDownRefresh() {
        return false;
    }

    public static boolean closePreloadBrandZone() {
        return false;
    }

    /** The lower-case hex MD5 of the text, or null. */
    public static String MD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The debug proxy for the appx framework (remote switch, off). */
    public static boolean useProxy() {
        return false;
    }

    public static boolean closeAppxForceUndate() {
        return false;
    }

    public static boolean closeAppxForceUndateError() {
        return false;
    }

    public static boolean closeAppxPreload() {
        return false;
    }

    public static boolean closeAppInfoPreload() {
        return false;
    }

    public static boolean isApkDebug(android.content.Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** How long an app info may stay unused before it is cleared (remote config; its default: 30 days). */
    public static long getCacheClearCheckTime() {
        return 30L * 24 * 60 * 60 * 1000;
    }
}
