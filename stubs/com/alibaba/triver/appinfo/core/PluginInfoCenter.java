// Stand-in for the Triver plugin-info store: plugin infos kept in memory by id and version.
package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginInfoCenter {
    private static final Map<String, PluginModel> sPlugins = new ConcurrentHashMap<>();

    public static void savePluginInfo(PluginModel plugin) {
        if (plugin != null && plugin.getAppId() != null) {
            sPlugins.put(plugin.getAppId() + "@" + plugin.getVersion(), plugin);
        }
    }

    public static PluginModel getPluginInfo(String pluginId, String version) {
        return sPlugins.get(pluginId + "@" + version);
    }
}
