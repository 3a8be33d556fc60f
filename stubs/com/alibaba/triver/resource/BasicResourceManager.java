// Stand-in for the Triver basic app-package manager (downloads packages over HTTP from the CDN, which
package com.alibaba.triver.resource;
// can't be had): nothing is downloaded or installed; a download fails and an install answers false.

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public class BasicResourceManager implements RVResourceManager {
    @Override
    public boolean isAvailable(AppModel appModel) {
        return false;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isForce, PackageDownloadCallback callback) {
        if (callback != null) {
            callback.onFailed(appModel == null ? "" : appModel.getAppId(), 1, "package not available");
        }
    }

    @Override
    public void installApp(AppModel appModel, PackageInstallCallback callback) {
        if (callback != null) {
            callback.onResult(false, "");
        }
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
    }

    @Override
    public String getInstalledAppVersion(String appId) {
        return null;
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        return null;
    }

    @Override
    public void deleteInstallStatus(String appId) {
    }
}
