/*
 * Serves mini-app packages from ZCache's remote pack store, and counts a package as present
 * whenever ZCacheUtils returns a non-empty file path for its app id and package URL. A successful
 * download or install sets the app's module number to 1. A failure sets it to 2 and passes the
 * same request and callback to the manager given through setZcacheFallbackResourceManager, so
 * later routing in TriverResourceManager goes to the basic manager. Every method that reads the
 * model expects a non-null AppModel with app info.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.TriverResourceMonitor;

public class ZCacheFallbackResourceManager implements RVResourceExtManager {

    private static final String TAG = "ZCacheFallbackResourceManager";
    /**
     * Next manager in the chain. While it is still null, a failed download or install ends without
     * calling the callback.
     */
    private RVResourceManager basicResourceManager;

    @Override
    public boolean isAvailable(AppModel appModel) {
        boolean flag = false;
        String zcacheFilePathRemote = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), "");
        if (!TextUtils.isEmpty(zcacheFilePathRemote)) {
            RVLogger.d(TAG, appModel.getAppId() + " isAvailable use zCache");
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        if (TROrangeController.enableResourceManagerIsDownload()) {
            return isAvailable(appModel);
        }
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean flag, @Nullable PackageDownloadCallback packageDownloadCallback) {
        Bundle res = RVProxy.get(IZCacheProxy.class).updatePackRemote(appModel.getAppInfoModel().getPackageUrl(), "", 6);

        // Success needs a non-null bundle, an "error" entry and errCode 0. A bundle with no error
        // entry counts as failure and falls back like a null one.
        if (null != res && null != res.get("error") && ((com.taobao.zcachecorewrapper.model.Error) res.get("error")).errCode == 0) {
            TriverResourceMonitor.resourceHitRate(appModel, true, true, "");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache succ.");
            ZCacheUtils.setResMngModule(appModel, 1);
            if (packageDownloadCallback != null) {
                // The path is read from ZCache again after the update, so the callback gets the
                // same path that isAvailable and getInstallPath return.
                packageDownloadCallback.onFinish(ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), ""));
            }
        } else {
            TriverResourceMonitor.resourceHitRate(appModel, false, true, "UPDATE_PACK_RETURN_NULL");
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " downloadApp use basic sadly.");

            if (null != basicResourceManager) {
                // Module 2 is set before delegating, so TriverResourceManager sends later calls
                // for this app to its basic manager, unless its pack-data check resets the module
                // to 1.
                ZCacheUtils.setResMngModule(appModel, 2);
                basicResourceManager.downloadApp(appModel, flag, packageDownloadCallback);
            }
        }
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback packageInstallCallback) {
        // Nothing is fetched here. An empty path means the pack is not in ZCache, and the install
        // passes to the next manager.
        String filePath = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), "");
        if (!TextUtils.isEmpty(filePath)) {
            RVLogger.d(TAG, appModel.getAppId() + " installApp use zcache succ.");
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
            ZCacheUtils.setResMngModule(appModel, 1);
            if (packageInstallCallback != null) {
                packageInstallCallback.onResult(true, filePath);
            }
        } else {
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
            RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
            if (null != basicResourceManager) {
                ZCacheUtils.setResMngModule(appModel, 2);
                basicResourceManager.installApp(appModel, packageInstallCallback);
            }
        }
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String s) {
        return null;
    }

    @Override
    public void deleteInstallStatus(String s) {

    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {

    }

    @Override
    public String getInstallPath(AppModel appModel) {
        // Returns whatever ZCacheUtils gives, even an empty result, and never consults the next
        // manager.
        String filePath = ZCacheUtils.getZcacheFilePathRemote(appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(), "");
        RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use zcache. res = " + filePath);
        return filePath;
    }

    @Override
    public void setZcacheFallbackResourceManager(RVResourceManager zcacheFallbackResourceManager) {
        basicResourceManager = zcacheFallbackResourceManager;
    }
}
