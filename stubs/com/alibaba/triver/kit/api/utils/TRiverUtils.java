// Stand-in for the Triver kit API's url helpers (the about and auth-setting pages of a mini app).
package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.utils.PageUtils;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.app.api.Page;
import android.net.Uri;
import android.text.TextUtils;

public class TRiverUtils {
    private static final String ABOUT_URL = "https://m.duanqu.com/app/about.html";
    private static final String AUTH_URL = "https://m.duanqu.com/app/auth.html";

    public static String getAboutUrl() {
        return ABOUT_URL;
    }

    public static String getAuthUrl() {
        return AUTH_URL;
    }

    public static boolean isAboutPage(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(ABOUT_URL);
    }

    public static boolean isAuthPage(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(AUTH_URL);
    }

    /** A Triver url carries the mini app's id in "_ariver_appid". */
    public static boolean isTriverUrl(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getQueryParameter("_ariver_appid"));
    }

    public static boolean canGoBack(Page page) {
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) > 0;
    }

    /** The page the app was started with (the first of its stack). */
    public static boolean isStartPage(Page page) {
        return page != null && page.getApp() != null && page.getApp().getIndexOfChild(page) == 0;
    }

    public static boolean isFirstTab(Page page) {
        if (page == null || page.getApp() == null || page.getApp().getAppContext() == null
                || page.getApp().getAppContext().getTabBar() == null) {
            return false;
        }
        return PageUtils.isFirstTab(page.getApp().getAppContext().getTabBar().getTabbarModel(), page.getPageURI());
    }

    public static boolean isHomePage(Page page) {
        return page != null && page.getApp() != null
                && PageUtils.isFirstPage(page.getApp().getData(AppConfigModel.class), page.getPageURI());
    }

    /** A third-party app (not marked "isInner" in its start params) goes through the domain checks. */
    public static boolean needAuthentication(App app) {
        return app != null && !"true".equals(com.alibaba.ariver.kernel.common.utils.BundleUtils.getString(app.getStartParams(), "isInner"));
    }

    /** One process here: the main one. */
    public static boolean isMainProcess() {
        return true;
    }

    /** Whether the app's preload config names the url; no config service answers here, so none does. */
    public static boolean isUrlInPreloadConfig(App app, String url) {
        return false;
    }

    /** The mini app id a url opens ("_ariver_appid"). */
    public static String getAppId(Uri uri) {
        return uri == null || uri.isOpaque() ? null : uri.getQueryParameter("_ariver_appid");
    }

    /** A toast shown only in debug builds; here it goes to the log. */
    public static void toastInDebug(String text) {
        com.alibaba.ariver.kernel.common.utils.RVLogger.d("TRiverUtils", text);
    }

    /** The IDE's debug control panel app: opened with "isDebugControlPanel" while the developer tools are open. */
    /** Whether the app runs on the Canal native engine (its start param "isCanalApp"), not a web render. */
    public static boolean isCanalApp(com.alibaba.ariver.app.api.App app) {
        return app != null && com.alibaba.ariver.kernel.common.utils.BundleUtils.getBoolean(app.getStartParams(), "isCanalApp", false);
    }

    public static boolean isDebugControlPanelApp(com.alibaba.ariver.app.api.App app) {
        com.alibaba.triver.kit.api.proxy.ITriverToolsProxy tools =
                com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.triver.kit.api.proxy.ITriverToolsProxy.class);
        return app != null && tools != null && tools.isToolsOpen()
                && com.alibaba.ariver.kernel.common.utils.BundleUtils.getBoolean(app.getStartParams(), "isDebugControlPanel", false);
    }

    /** An alert shown only in debug builds; otherwise it goes to the log. */
    public static void alertInDebug(android.app.Activity activity, String message, String title) {
        if (activity != null && CommonUtils.isApkDebug(activity)) {
            new android.app.AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else {
            com.alibaba.ariver.kernel.common.utils.RVLogger.d("TRiverUtils", title + ": " + message);
        }
    }

    /** The appx package is there and has its files; a failure is logged under the label. */
    public static boolean verifyAppXResource(com.alibaba.ariver.resource.api.content.ResourcePackage resourcePackage, String label) {
        boolean ok = resourcePackage != null && !resourcePackage.keySet().isEmpty();
        if (!ok) {
            com.alibaba.ariver.kernel.common.utils.RVLogger.w("TRiverUtils", label + ": appx package missing or empty");
        }
        return ok;
    }
}
