// Stand-in for the Triver kit API's ZCache proxy (offline packages of mini apps), and the extension
package com.alibaba.triver.kit.api.proxy;
// points it reaches in the main process.

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

public interface IZCacheProxy {
    interface ZCachePoint extends Extension {
        String getMiniAppFilePath(String packName, String filePath);

        void syncSubProcessConfig();
    }

    interface ZCachePointRemote extends Extension {
        String getMiniAppFilePathRemote(String packName, String filePath);

        Bundle updatePackRemote(String appId, String matchCondition, int flags);

        void removeAZCacheRemote(String packName);
    }

    String getMiniAppFilePathRemote(String packName, String filePath);

    Bundle updatePackRemote(String appId, String matchCondition, int flags);

    void updatePackRemoteDiscOnly(AppModel appModel);

    void updatePackRemoteDiscOnly(PluginModel pluginModel);

    void removeAZCacheRemote(String packName);

    String getMiniAppFilePath(String packName, String filePath);

    void syncSubProcessConfig();

    void setConfig(boolean mainSwitchOpen, String blackList);

    boolean isZCacheOpenByAppKey(String appKey);
}
