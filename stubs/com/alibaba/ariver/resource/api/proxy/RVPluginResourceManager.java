// Stand-in for the Ariver resource API's plugin-package manager.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface RVPluginResourceManager {
    void savePluginModelList(List<PluginModel> plugins);

    PluginModel getRequiredPlugin(String pluginId, String version);

    boolean isAvailable(List<PluginModel> plugins);

    void downloadPlugins(List<PluginModel> plugins, PluginDownloadCallback callback);

    void installPlugins(List<PluginModel> plugins, PluginInstallCallback callback);

    String getInstallPath(PluginModel plugin);
}
