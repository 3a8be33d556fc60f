// Stand-in for the Ariver resource API's app-package manager (download, install, where installed).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVResourceManager {
    boolean isAvailable(AppModel appModel);

    boolean isDownloaded(AppModel appModel);

    void downloadApp(AppModel appModel, boolean isForce, PackageDownloadCallback callback);

    void installApp(AppModel appModel, PackageInstallCallback callback);

    void deleteDownloadPackage(AppModel appModel);

    String getInstalledAppVersion(String appId);

    String getInstallPath(AppModel appModel);

    void deleteInstallStatus(String appId);
}
