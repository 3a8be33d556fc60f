/*
 * Looks up mini app package file paths through IZCacheProxy. It also stores in an AppModel's
 * extend infos which resource route served it: USE_ZCACHE, USE_ZCACHE_FALLBACK or USE_BASIC. The
 * forbidZCacheIPC switch decides whether getZcacheFilePath tries the proxy's local lookup first or
 * goes straight to its Remote variant.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

public class ZCacheUtils {
    private static final String TAG = "ZCacheUtils";

    public static final String RES_MNG_MODULE = "ResMngModule";
    public static final int USE_ZCACHE = 0;
    public static final int USE_ZCACHE_FALLBACK = 1;
    public static final int USE_BASIC = 2;

    /**
     * With forbidZCacheIPC on, the main process uses only the local lookup. A subprocess tries the
     * local lookup, then syncs its config and retries, then uses the Remote lookup, stopping at
     * the first non-empty path. With the switch off, only the Remote lookup runs. The result may
     * still be empty, which callers test with TextUtils.isEmpty.
     */
    public static String getZcacheFilePath(String appId, String packageName, String packageConfig) {
        String filePath;
        if (TROrangeController.forbidZCacheIPC()) {
            if (TRiverUtils.isMainProcess()) {
                filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageConfig);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in mainProcess");
            } else {
                filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageConfig);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in subProcess: " + filePath);
                if (TextUtils.isEmpty(filePath)) {
                    RVProxy.get(IZCacheProxy.class).syncSubProcessConfig();
                    filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageConfig);
                    RVLogger.d(TAG, "id: " + appId + " syncSubProcessConfig in subProcess: " + filePath);
                }
                if (TextUtils.isEmpty(filePath)) {
                    filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageConfig);
                    RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + filePath);
                }
            }
        } else {
            filePath = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageConfig);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + filePath);
        }
        return filePath;
    }

    /**
     * Always uses the Remote lookup, whatever the forbidZCacheIPC switch or the current process.
     */
    public static String getZcacheFilePathRemote(String appId, String packageName, String packageConfig) {
        String filePathRemote = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageConfig);
        RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + filePathRemote);
        return filePathRemote;
    }

    /**
     * Returns USE_ZCACHE (0) when appModel is null or no value was stored, so an unmarked app
     * reads the same as one marked USE_ZCACHE. Reading creates empty extend infos as a side
     * effect.
     */
    public static int getResMngModule(AppModel appModel) {
        int moduleName = USE_ZCACHE;
        if (appModel != null) {
            if (appModel.getExtendInfos() == null) {
                appModel.setExtendInfos(new JSONObject());
            }
            if (appModel.getExtendInfos().containsKey(RES_MNG_MODULE)){
                moduleName = appModel.getExtendInfos().getIntValue(RES_MNG_MODULE);
            }
        }
        return moduleName;
    }

    /**
     * Overwrites any earlier marker; a null appModel is ignored.
     */
    public static void setResMngModule(AppModel appModel, int moduleName) {
        if (appModel != null) {
            if (appModel.getExtendInfos() == null) {
                appModel.setExtendInfos(new JSONObject());
            }
            appModel.getExtendInfos().put(RES_MNG_MODULE, moduleName);
        }
    }
}
