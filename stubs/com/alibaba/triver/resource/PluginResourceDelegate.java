// Stand-in for the Triver resource module's plugin package source.
package com.alibaba.triver.resource;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginResourceDelegate {
    boolean isAvailable(PluginModel pluginModel);

    String downloadApp(PluginModel pluginModel);

    String downloadAppAsync(PluginModel pluginModel, InnerPluginDownloadCallback callback);

    String getInstallPath(PluginModel pluginModel);
}
