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
}
