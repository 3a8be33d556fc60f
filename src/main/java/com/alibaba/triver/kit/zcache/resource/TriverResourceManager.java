/*
 * Chooses, for each mini-app package operation, which of three resource managers handles it: a
 * ZCache manager, a ZCache fallback manager or a basic one. All three start as
 * BasicResourceManager until setZcacheProxy replaces the first two. With the TROrangeController V2
 * switch on, each call reads a per-app module number from ZCacheUtils (0 ZCache, 1 fallback, 2
 * basic). It first forces that number to 1 when the app has no pack data or ZCache is off for its
 * app id, and the chosen manager may move it on as it falls back. With the switch off, the same
 * pack-data and ZCache checks pick directly between the ZCache manager and the basic one.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.app.Application;
import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.utils.ResUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TriverResourceManager implements RVResourceManager {

    private static final String TAG = "AriverInt:TriverResourceManager";
    /**
     * Last resort in both modes, and the end of the chain that setZcacheProxy builds.
     */
    private RVResourceManager basicProxy;
    private RVResourceManager zcacheProxy;
    /**
     * Read only by the V2 branches; with the switch off it keeps its BasicResourceManager default.
     */
    private RVResourceManager zcacheFallbackProxy;

    public TriverResourceManager() {
        zcacheProxy = new BasicResourceManager();
        zcacheFallbackProxy = new BasicResourceManager();
        basicProxy = new BasicResourceManager();
    }

    /**
     * Links the managers so each can hand work to the next one when it fails: with V2 on the chain
     * is ZCache, then fallback, then basic; with V2 off it is ZCache, then basic.
     * zcacheResourceManager is always dereferenced, the second argument only in V2 mode.
     */
    public void setZcacheProxy(RVResourceExtManager zcacheResourceManager, RVResourceExtManager zcacheFallbackResourceManager) {
        if (TROrangeController.enableUseResourceManagerV2()) {
            RVLogger.d(TAG, "setZcacheProxy is called");
            zcacheProxy = zcacheResourceManager;
            zcacheFallbackProxy = zcacheFallbackResourceManager;
            zcacheResourceManager.setZcacheFallbackResourceManager(zcacheFallbackProxy);
            zcacheFallbackResourceManager.setZcacheFallbackResourceManager(basicProxy);
        } else {
            RVLogger.d(TAG, "setProxy is called");
            zcacheProxy = zcacheResourceManager;
            zcacheResourceManager.setZcacheFallbackResourceManager(basicProxy);
        }
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        boolean flag = false;
        if (TROrangeController.enableUseResourceManagerV2()) {
            if (appModel == null) {
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
            } else {
                HashMap<String, JSONObject> parsePackData = ResUtils.parsePackData(appModel);
                // Forcing module 1 means an app without pack data, or with ZCache off for its id,
                // never takes the case 0 ZCache route. A module an earlier fallback had set to 2
                // is overwritten back to 1 here, while a false test keeps whatever value is
                // stored.
                if (null == parsePackData || parsePackData.size() == 0 ||
                        !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                    ZCacheUtils.setResMngModule(appModel, 1);
                }
                // A module number outside 0 to 2 matches no case and leaves flag false. For
                // example, an app with pack data and ZCache on, whose module was set to 2 by a
                // failed ZCache download, is checked against basicProxy.
                switch (ZCacheUtils.getResMngModule(appModel)) {
                    case 0:
                        flag = zcacheProxy.isAvailable(appModel);
                        break;
                    case 1:
                        flag = zcacheFallbackProxy.isAvailable(appModel);
                        break;
                    case 2:
                        flag = basicProxy.isAvailable(appModel);
                        break;
                }
            }
        } else {
            if (appModel == null) {
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "isAvailable but appmodel is null");
            } else if (ResUtils.parsePackData(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                flag = basicProxy.isAvailable(appModel);
                if (flag) {

                    RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in http cache  " + flag, "Package", appModel.getAppId(), null, null);
                }
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), appModel.getAppId() + " isAvailable use basic " + flag);
            } else {
                flag = zcacheProxy.isAvailable(appModel);
                if (flag) {

                    RVProxy.get(RVMonitor.class).flowLog("EXIST_IN_CACHE", "exist in zCache  " + flag, "Package", appModel.getAppId(), null, null);
                }
            }
        }
        return flag;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // Equals isAvailable only when the remote switch allows it; otherwise it always reports
        // false, so callers treat the package as not yet downloaded.
        if (TROrangeController.enableResourceManagerIsDownload()) {
            return isAvailable(appModel);
        }
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean flag, @Nullable PackageDownloadCallback packageDownloadCallback) {
        if (TROrangeController.enableUseResourceManagerV2()) {
            // A missing model or app info model is reported through onFailed with code 0 and empty
            // strings, and no manager is called.
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (packageDownloadCallback != null) {
                    packageDownloadCallback.onFailed("", 0, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
            } else {
                HashMap<String, JSONObject> parsePackData = ResUtils.parsePackData(appModel);
                if (null == parsePackData || parsePackData.size() == 0 ||
                        !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                    ZCacheUtils.setResMngModule(appModel, 1);
                }
                // The chosen manager owns the callback from here on; a manager such as
                // ZCacheFallbackResourceManager may itself set module 2 and pass the callback on
                // down the chain.
                switch (ZCacheUtils.getResMngModule(appModel)) {
                    case 0:
                        zcacheProxy.downloadApp(appModel, flag, packageDownloadCallback);
                        break;
                    case 1:
                        zcacheFallbackProxy.downloadApp(appModel, flag, packageDownloadCallback);
                        break;
                    case 2:
                        RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
                        basicProxy.downloadApp(appModel, flag, packageDownloadCallback);
                        break;
                }
            }
        } else {
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (packageDownloadCallback != null) {
                    packageDownloadCallback.onFailed("", 0, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "downloadApp but appmodel is null");
            } else if (ResUtils.parsePackData(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                RVLogger.d(RVLogger.makeLogTag("TriverRes"), "downloadApp use basic");
                basicProxy.downloadApp(appModel, flag, packageDownloadCallback);
            } else {
                zcacheProxy.downloadApp(appModel, flag, packageDownloadCallback);
            }
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback packageInstallCallback) {
        if (TROrangeController.enableUseResourceManagerV2()) {
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (packageInstallCallback != null) {
                    packageInstallCallback.onResult(false, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
            } else {
                // START_INSTALL_APP is logged before routing, so it appears even when the chosen
                // manager later fails.
                RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(), null, null);
                HashMap<String, JSONObject> parsePackData = ResUtils.parsePackData(appModel);
                if (null == parsePackData || parsePackData.size() == 0 ||
                        !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                    ZCacheUtils.setResMngModule(appModel, 1);
                }
                switch (ZCacheUtils.getResMngModule(appModel)) {
                    case 0:
                        zcacheProxy.installApp(appModel, packageInstallCallback);
                        break;
                    case 1:
                        zcacheFallbackProxy.installApp(appModel, packageInstallCallback);
                        break;
                    case 2:
                        // isAvailable reruns the same routing, and the module is still 2, so
                        // basicProxy answers. A package it already holds is reported installed at
                        // the file named from its package URL inside the ResUtils directory, and
                        // basicProxy.installApp is skipped. With a null callback, that case does
                        // nothing at all.
                        if (isAvailable(appModel)) {
                            if (packageInstallCallback != null) {
                                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(), null, null);
                                Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                                File file = new File(ResUtils.getDir(application), ResUtils.packageUrl2FileName(appModel.getAppInfoModel().getPackageUrl()));
                                packageInstallCallback.onResult(true, file.getAbsolutePath());
                            }
                        } else {
                            RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
                            basicProxy.installApp(appModel, packageInstallCallback);
                        }
                        break;
                }
            }
        } else {
            if (appModel == null || appModel.getAppInfoModel() == null) {
                if (packageInstallCallback != null) {
                    packageInstallCallback.onResult(false, "");
                }
                RVLogger.e(RVLogger.makeLogTag("TriverRes"), "installApp but appmodel is null");
            } else {
                RVProxy.get(RVMonitor.class).flowLog("START_INSTALL_APP", "", "Package", appModel.getAppId(), null, null);
                // Same shortcut as the V2 basic case: a package basicProxy already holds is
                // reported with its local file path instead of being installed again.
                if (ResUtils.parsePackData(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                    if (isAvailable(appModel)) {
                        if (packageInstallCallback != null) {
                            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use http", "Package", appModel.getAppId(), null, null);
                            Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                            File file = new File(ResUtils.getDir(application), ResUtils.packageUrl2FileName(appModel.getAppInfoModel().getPackageUrl()));
                            packageInstallCallback.onResult(true, file.getAbsolutePath());
                        }
                    } else {
                        RVLogger.d(RVLogger.makeLogTag("TriverRes"), "installApp use basic");
                        basicProxy.installApp(appModel, packageInstallCallback);
                    }
                } else {
                    zcacheProxy.installApp(appModel, packageInstallCallback);
                }
            }
        }
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        if (appModel != null) {
            // The package itself is deleted through basicProxy only when the app has no pack data;
            // otherwise only its plugins are removed below.
            if (ResUtils.parsePackData(appModel).size() == 0) {
                basicProxy.deleteDownloadPackage(appModel);
            }
            final Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // 删除插件
            if (appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null) {
                List<PluginModel> plugins = appModel.getAppInfoModel().getPlugins();
                // Each plugin's directory under the plugin root is named by the plugin's app id.
                // It is removed whether or not the app package was deleted above.
                for (int index = 0; index < plugins.size(); index++) {
                    FileUtils.delete(new File(ResUtils.getPluginDir(application), plugins.get(index).getAppId()));
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "deleteDownloadPackage plugin :" + plugins.get(index).getAppId());
                }
            }
        }
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        // No version is tracked by this class, so callers always get null.
        return null;
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // Stays null when appModel is null or isAvailable is false. In V2 mode it becomes an empty
        // string before the switch, so an out-of-range module yields an empty string rather than
        // null.
        String res = null;
        if (TROrangeController.enableUseResourceManagerV2()) {
            if (appModel != null && isAvailable(appModel)) {
                HashMap<String, JSONObject> parsePackData = ResUtils.parsePackData(appModel);
                if (null == parsePackData || parsePackData.size() == 0 ||
                        !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                    ZCacheUtils.setResMngModule(appModel, 1);
                }
                res = "";
                switch (ZCacheUtils.getResMngModule(appModel)) {
                    case 0:
                        res = zcacheProxy.getInstallPath(appModel);
                        break;
                    case 1:
                        res = zcacheFallbackProxy.getInstallPath(appModel);
                        break;
                    case 2:
                        res = basicProxy.getInstallPath(appModel);
                        RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + res);
                        break;
                }
            }
        } else {
            if (appModel != null && isAvailable(appModel)) {
                if (ResUtils.parsePackData(appModel).size() == 0 || !RVProxy.get(IZCacheProxy.class).isZCacheOpenByAppKey(appModel.getAppId())) {
                    res = basicProxy.getInstallPath(appModel);
                    RVLogger.d(RVLogger.makeLogTag("TriverRes"), "getInstallPath use basic, res=" + res);
                } else {
                    res = zcacheProxy.getInstallPath(appModel);
                }
            }
        }
        return res;
    }

    @Override
    public void deleteInstallStatus(String s) {

    }
}
