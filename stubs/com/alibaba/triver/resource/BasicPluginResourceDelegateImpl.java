// Stand-in for the Triver basic plugin source (downloads plugin packages over HTTP from the CDN, which
package com.alibaba.triver.resource;
// can't be had): no plugin is available; a download fails.

import com.alibaba.ariver.resource.api.models.PluginModel;

public class BasicPluginResourceDelegateImpl implements PluginResourceDelegate {
    @Override
    public boolean isAvailable(PluginModel pluginModel) {
        return false;
    }

    @Override
    public String downloadApp(PluginModel pluginModel) {
        return null;
    }

    @Override
    public String downloadAppAsync(PluginModel pluginModel, InnerPluginDownloadCallback callback) {
        if (callback != null) {
            callback.onFailed(pluginModel, 1, "basic download failed");
        }
        return null;
    }

    @Override
    public String getInstallPath(PluginModel pluginModel) {
        return null;
    }
}
