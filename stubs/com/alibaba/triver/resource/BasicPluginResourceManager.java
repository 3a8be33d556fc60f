// Stand-in for the Triver basic plugin-package manager (downloads plugin packages over HTTP from the CDN,
package com.alibaba.triver.resource;
// which can't be had): it keeps the plugin infos it is given; no plugin is downloaded or installed.

import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BasicPluginResourceManager implements RVPluginResourceManager {
    private final Map<String, PluginModel> plugins = new ConcurrentHashMap<>();

    @Override
    public void savePluginModelList(List<PluginModel> pluginModels) {
        if (pluginModels != null) {
            for (PluginModel plugin : pluginModels) {
                if (plugin != null && plugin.getAppId() != null) {
                    plugins.put(plugin.getAppId() + "@" + plugin.getVersion(), plugin);
                }
            }
        }
    }

    @Override
    public PluginModel getRequiredPlugin(String pluginId, String version) {
        return plugins.get(pluginId + "@" + version);
    }

    @Override
    public boolean isAvailable(List<PluginModel> pluginModels) {
        return pluginModels == null || pluginModels.isEmpty();
    }

    @Override
    public void downloadPlugins(List<PluginModel> pluginModels, PluginDownloadCallback callback) {
        if (callback != null) {
            callback.onFailed(1, "plugin package not available");
        }
    }

    @Override
    public void installPlugins(List<PluginModel> pluginModels, PluginInstallCallback callback) {
        if (callback != null) {
            callback.onFailed(1, "plugin package not available");
        }
    }

    @Override
    public String getInstallPath(PluginModel plugin) {
        return null;
    }
}
