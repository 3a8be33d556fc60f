/*
 * Resolves mini app packages through the ZCache proxy and hands any case it cannot serve to a
 * fallback RVResourceManager injected through setZcacheFallbackResourceManager. Each lookup parses
 * the app's package data with ResUtils.parsePackData, takes one entry's name and JSON config, and
 * asks ZCacheUtils.getZcacheFilePath or IZCacheProxy.updatePackRemote for a path or a download
 * result. The enableUseResourceManagerV2 switch picks one of two branches in the main methods.
 * Only the non-V2 branches guard against empty package data. The V2 branches of downloadApp and
 * installApp record the chosen route in the AppModel's extend infos via
 * ZCacheUtils.setResMngModule. Hit-rate and flow logs are emitted along the way, and the resource
 * cache monitor is committed at most once per AppModel.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.utils.ResUtils;
import com.taobao.zcachecorewrapper.model.Error;

import java.util.HashMap;

public class ZCacheResourceManager implements RVResourceExtManager {

    private static final String TAG = "ZCacheResourceManager";
    /**
     * Extend-info flag set by commitResourceCacheMonitor so that the resource cache monitor is
     * committed at most once per AppModel.
     */
    private static final String TAKE_PAK_ALREADY = "takePkgAlready";
    private static final String USE_BASIC_ALWAYS = "useBasicAlways";

    /**
     * Delegate used when ZCache has no path or the download fails. It stays null until
     * setZcacheFallbackResourceManager is called. Most branches skip delegation while it is null,
     * but the non-V2 miss path of isAvailable requires it to be set.
     */
    private RVResourceManager zcacheFallbackResourceManager;

    /**
     * Reports true when ZCache resolves a non-empty file path for the app's package. Only one key
     * of the parsed HashMap is consulted, so with several packages the map's iteration order
     * decides which one is checked.
     */
    @Override
    public boolean isAvailable(AppModel appModel) {
        boolean available;
        // V2 branch: parsePackData must yield at least one entry, since next() on an empty key set
        // throws NoSuchElementException. A ZCache miss returns false without asking the fallback
        // or committing a monitor.
        if (TROrangeController.enableUseResourceManagerV2()) {
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            String packName = pkgData.keySet().iterator().next();
            if (!TextUtils.isEmpty(ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packName, pkgData.get(packName).toString()))) {
                try {
                    // Monitor failures must not change the availability answer, so they are caught
                    // here as well as inside commitResourceCacheMonitor.
                    commitResourceCacheMonitor(appModel, packName, pkgData, true, true);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                RVLogger.d(TAG, appModel.getAppId() + " isAvailable use zCache");
                available = true;
            } else {
                available = false;
            }
        } else {
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            if (pkgData.size() != 0){
                String packName = pkgData.keySet().iterator().next();
                if (!TextUtils.isEmpty(ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packName, pkgData.get(packName).toString()))) {
                    try {
                        commitResourceCacheMonitor(appModel, packName, pkgData, true, true);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    RVLogger.d(TAG, appModel.getAppId() + " isAvailable use zCache");
                    available = true;
                } else {
                    // Non-V2 miss: the answer comes from the fallback manager, which must already
                    // be set. The monitor then records useZCache=false, with the fallback's answer
                    // as the hit flag.
                    available = zcacheFallbackResourceManager.isAvailable(appModel);
                    try {
                        commitResourceCacheMonitor(appModel, "", null, false, available);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    RVLogger.d(TAG, appModel.getAppId() + " isAvailable use basic sadly. " + available);
                }
            } else {
                // No package data at all: neither ZCache nor the fallback is asked, and the result
                // is false.
                try {
                    commitResourceCacheMonitor(appModel, "", null, false, false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                available = false;
                RVLogger.e(TAG, appModel.getAppId() + " isAvailable limbo");
            }

        }
        return available;
    }

    /**
     * Short-circuit: when the enableResourceManagerIsDownload switch is off, isAvailable and its
     * monitor side effect do not run at all.
     */
    @Override
    public boolean isDownloaded(AppModel appModel) {
        return TROrangeController.enableResourceManagerIsDownload() && isAvailable(appModel);
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        //do nothing
    }

    /**
     * Tries a ZCache update of the chosen package entry and reports success through
     * callback.onFinish(packName). On failure it hands the fallback's downloadApp the same
     * appModel, isForce and callback. The integer 6 is passed to updatePackRemote unchanged in
     * both branches.
     */
    @Override
    public void downloadApp(final AppModel appModel, boolean isForce, @Nullable final PackageDownloadCallback callback) {
        if (TROrangeController.enableUseResourceManagerV2()) {
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            String packName = pkgData.keySet().iterator().next();
            Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packName, pkgData.get(packName).toJSONString(), 6);
            // Success needs the bundle to carry an Error under "error" with errCode 0, and a
            // bundle without an "error" entry counts as a failure. The value is cast to Error, so
            // any other type stored there throws ClassCastException.
            if (bundle != null && bundle.get("error") != null && ((Error)bundle.get("error")).errCode == 0) {
                TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache succ.");
                ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE);
                if (callback != null) {
                    callback.onFinish(packName);
                }
            } else {
                TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级ZCache自带的http下载", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache fallback sadly.");
                // If no fallback is set, the callback is never invoked on this path.
                if (zcacheFallbackResourceManager != null) {
                    // Marks the app as served by the fallback, so later
                    // ZCacheUtils.getResMngModule reads return USE_ZCACHE_FALLBACK.
                    ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE_FALLBACK);
                    zcacheFallbackResourceManager.downloadApp(appModel, isForce, callback);
                }
            }
        } else {
            // Non-V2 branch: the start and end perf stage logs wrap every outcome below, including
            // the empty-data and fallback paths.
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download", "Start zCache download app");
            RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_APP", "zCache", "Package", appModel.getAppId(), null, null);
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            if (pkgData.size() != 0) {
                String packName = pkgData.keySet().iterator().next();
                Bundle bundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packName, pkgData.get(packName).toJSONString(), 6);
                if (bundle == null) {
                    TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载", "Package", appModel.getAppId(), null, null);
                    RVLogger.d(TAG, appModel.getAppId() + " downloadApp use basic sadly.");
                    if (zcacheFallbackResourceManager != null) {
                        zcacheFallbackResourceManager.downloadApp(appModel, isForce, callback);
                    }
                } else if (callback != null) {
                    // Three outcomes are told apart: no Error object, a non-zero errCode, and
                    // errCode 0 as success. A non-zero code becomes the hit-rate reason, for
                    // example errCode 3 becomes "3". Unlike the V2 branch, none of them sets the
                    // ResMngModule marker.
                    Error error = (Error)bundle.get("error");
                    if (error == null) {
                        TriverResourceMonitor.resourceHitRate(appModel, false, true, "ERROR_IS_NULL");
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with err null降级http下载", "Package", appModel.getAppId(), null, null);
                        RVLogger.e(TAG, appModel.getAppId() + "downloadApp use basic sadly packName: " + packName + ", errCode: -1 , errMsg: error instance is null ");
                        if (zcacheFallbackResourceManager != null) {
                            zcacheFallbackResourceManager.downloadApp(appModel, isForce, callback);
                        }
                    } else if (error.errCode != 0) {
                        TriverResourceMonitor.resourceHitRate(appModel, false, true, error.errCode + "");
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with errCode:" + error.errCode + " errMsg:" + error.errMsg + "降级http下载", "Package", appModel.getAppId(), null, null);
                        RVLogger.e(TAG, appModel.getAppId() + "downloadApp use basic sadly. packName: " + packName + ", errCode: " + error.errCode + ", errMsg: " + error.errMsg);
                        if (zcacheFallbackResourceManager != null) {
                            zcacheFallbackResourceManager.downloadApp(appModel, isForce, callback);
                        }
                    } else {
                        TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
                        RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                        RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache succ.");
                        callback.onFinish(packName);
                    }
                }
            } else {
                // Empty package data goes straight to the fallback without recording a hit rate.
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with packageData null 降级http下载", "Package", appModel.getAppId(), null, null);
                RVLogger.e(TAG, appModel.getAppId() + " downloadApp limbo");
                if (zcacheFallbackResourceManager != null) {
                    zcacheFallbackResourceManager.downloadApp(appModel, isForce, callback);
                }
            }
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download", "End zcache download app");
        }
    }

    /**
     * Resolves the ZCache file path and, when it is non-empty, reports it as the install result
     * via callback.onResult(true, path). Otherwise it delegates to the fallback's installApp; if
     * none is set, the callback is never invoked.
     */
    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        if (TROrangeController.enableUseResourceManagerV2()) {
            // Same precondition as the V2 branch of isAvailable: at least one package entry is
            // required.
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            String packName = pkgData.keySet().iterator().next();
            String res = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packName, pkgData.get(packName).toString());
            if (!TextUtils.isEmpty(res)) {
                RVLogger.d(TAG, appModel.getAppId() + " installApp use zcache succ.");
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                // Recording USE_ZCACHE here lets later ZCacheUtils.getResMngModule calls tell
                // which manager served this AppModel.
                ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE);
                if (callback != null) {
                    callback.onResult(true, res);
                }
            } else {
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
                if (zcacheFallbackResourceManager != null) {
                    ZCacheUtils.setResMngModule(appModel, ZCacheUtils.USE_ZCACHE_FALLBACK);
                    zcacheFallbackResourceManager.installApp(appModel, callback);
                }
            }
        } else {
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            if (pkgData.size() != 0) {
                String packName = pkgData.keySet().iterator().next();
                String res = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packName, pkgData.get(packName).toString());
                if (!TextUtils.isEmpty(res)) {
                    RVLogger.d(TAG, appModel.getAppId() + " installApp use zcache succ.");
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                    if (callback != null) {
                        callback.onResult(true, res);
                    }
                } else {
                    RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                    RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
                    if (zcacheFallbackResourceManager != null) {
                        zcacheFallbackResourceManager.installApp(appModel, callback);
                    }
                }
            } else {
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.e(TAG, appModel.getAppId() + " installApp limbo");
                if (zcacheFallbackResourceManager != null) {
                    zcacheFallbackResourceManager.installApp(appModel, callback);
                }
            }
        }

    }

    @Override
    public @Nullable String getInstalledAppVersion(String appId) {
        return null;
    }

    @Override
    public void deleteInstallStatus(String appId) {
        //do nothing
    }

    /**
     * The V2 branch returns the ZCache path as is, even when it is empty, without asking the
     * fallback. The non-V2 branch returns a non-empty ZCache path, else the fallback's path, else
     * "" when no fallback is set.
     */
    @Override
    public String getInstallPath(AppModel appModel) {
        String res;
        if (TROrangeController.enableUseResourceManagerV2()) {
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            String packName = pkgData.keySet().iterator().next();
            res = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packName, pkgData.get(packName).toString());
            RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use zcache. res = " + res);
        } else {
            HashMap<String, JSONObject> pkgData = ResUtils.parsePackData(appModel);
            if (pkgData.size() != 0) {
                String packName = pkgData.keySet().iterator().next();
                res = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packName, pkgData.get(packName).toString());
                if (!TextUtils.isEmpty(res)) {
                    RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use zcache. res = " + res);
                    return res;
                }
            }
            RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use basic sadly.");
            if (zcacheFallbackResourceManager != null) {
                res = zcacheFallbackResourceManager.getInstallPath(appModel);
            } else {
                res = "";
            }
        }
        return res;
    }

    /**
     * Must be called before the non-V2 isAvailable miss path runs; other paths simply skip
     * delegation while the field is null.
     */
    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager zcacheFallbackResourceManager) {
        this.zcacheFallbackResourceManager = zcacheFallbackResourceManager;
    }

    /**
     * Commits at most one resource cache record per AppModel, and only in the main process. The
     * version argument is the package entry's JSON text, or "" when packName is empty or the entry
     * is missing, as in the calls that pass "" and null. Any exception is logged and swallowed.
     */
    private void commitResourceCacheMonitor(AppModel appModel, String packName, HashMap<String, JSONObject> pkgData, boolean useZCache, boolean hitCache) {
        try {
            Context app = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            if (Triver.isMainProcess(app)) {
                if (appModel != null) {
                    if (appModel.getExtendInfos() == null) {
                        appModel.setExtendInfos(new JSONObject());
                    }
                    // A missing or false flag means nothing has been committed yet. The flag is
                    // set before the commit call, so a commit that throws is not retried for this
                    // AppModel.
                    if (!appModel.getExtendInfos().containsKey(TAKE_PAK_ALREADY) || !appModel.getExtendInfos().getBoolean(TAKE_PAK_ALREADY)) {
                        String version = !TextUtils.isEmpty(packName) && pkgData != null && pkgData.get(packName) != null ? pkgData.get(packName).toString() : "";
                        appModel.getExtendInfos().put(TAKE_PAK_ALREADY, true);
                        RVProxy.get(ITriverAppMonitorProxy.class).commitTriverResourceCache(appModel, packName, version,
                                false, useZCache, hitCache);
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t.getMessage());
        }
    }
}
