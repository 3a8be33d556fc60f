// Stand-in for the Triver kit API's remote switches; every switch is at its default (off).
package com.alibaba.triver.kit.api.orange;

public class TROrangeController {
    public static boolean enableVConsole() {
        return false;
    }

    public static boolean brandZoneInMainProcess() {
        return false;
    }

    public static boolean enableUseResourceManagerV2() {
        return false;
    }

    public static boolean enableResourceManagerIsDownload() {
        return false;
    }

    public static boolean forbidZCacheIPC() {
        return false;
    }

    public static boolean enableRenderPreload(String appId, String templateId) {
        return false;
    }

    public static boolean openMtopShopFetchCache() {
        return false;
    }

    public static com.alibaba.fastjson.JSONArray getShopUrlHashParam() {
        return null;
    }

    public static boolean enableCustomUT(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    public static boolean enableShopNewLifeCycle() {
        return false;
    }

    public static com.alibaba.fastjson.JSONArray getShopPkgPreloadList() {
        return null;
    }

    public static boolean enableDataPreload() {
        return false;
    }

    public static boolean isComponentJsPreRelease() {
        return false;
    }

    public static boolean drowngradeSyncCdnRequest() {
        return false;
    }

    public static boolean closeAppInfoUpdateOptimization() {
        return false;
    }

    public static boolean closeAppxUpdate() {
        return false;
    }

    public static boolean enableAr() {
        return false;
    }

    public static boolean enableInitEngine() {
        return false;
    }

    public static boolean enableJSCFallback() {
        return false;
    }

    public static boolean enableJSIWorker() {
        return false;
    }

    public static boolean enableJSIWorkerByAppIdAndTemplateId(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    public static boolean enableNSR(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    public static boolean enablePrefetchJs(String appId) {
        return false;
    }

    public static boolean enableTemplateJs() {
        return false;
    }

    public static boolean enableUseMainProcessWhenSubProcessNotReady() {
        return false;
    }

    public static boolean enableWVJSBridgeEnable() {
        return false;
    }

    public static boolean enableWorkerCodePreload() {
        return false;
    }

    public static boolean isAppInJSIWorkerBlackList(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    public static boolean isUseJSC(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    public static boolean needForceUseV8Worker(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    public static boolean useNativeInput(com.alibaba.ariver.app.api.App app) {
        return false;
    }

    /** Seconds a shop page may take before it is downgraded, by device level (0 high .. 2 low). */
    public static int getDowngradeWeexDuration(int deviceLevel) {
        return deviceLevel >= 2 ? 10 : 8;
    }

    /** The H5 shop page a downgraded shop opens (its params are appended). */
    public static String getDowngradeShopUrl() {
        return "https://shop.m.taobao.com/shop/shop_index.htm";
    }

    public static int getTemplateShopFetchRetryCount() {
        return 3;
    }

    /** Milliseconds to wait for the UC core; there is none here, so no wait. */
    public static long waitUCInitTime() {
        return 0;
    }
}
