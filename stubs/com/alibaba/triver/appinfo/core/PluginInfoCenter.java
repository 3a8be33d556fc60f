// Stand-in for the Triver plugin-info store: plugin infos kept in memory by id and version.
package com.alibaba.triver.appinfo.core;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginInfoCenter {
    private static final Map<String, PluginModel> sPlugins = new ConcurrentHashMap<>();
    private static final Map<String, Long> sSavedTimes = new ConcurrentHashMap<>();

    public static void savePluginInfo(PluginModel plugin) {
        if (plugin != null && plugin.getAppId() != null) {
            sPlugins.put(plugin.getAppId() + "@" + plugin.getVersion(), plugin);
            sSavedTimes.put(plugin.getAppId() + "@" + plugin.getVersion(), System.currentTimeMillis());
        }
    }

    public static PluginModel getPluginInfo(String pluginId, String version) {
        return sPlugins.get(pluginId + "@" + version);
    }

    /** The plugin's info as kept here; when none is kept, errorInfo says so and null is answered. */
    public static PluginModel updatePluginInfo(String hostAppId, String pluginId, String version,
                                               com.alibaba.ariver.app.api.App app,
                                               com.alibaba.ariver.engine.api.bridge.model.ApiContext apiContext,
                                               java.util.Map<String, String> errorInfo) {
        PluginModel plugin = getPluginInfo(pluginId, version);
        if (plugin == null && errorInfo != null) {
            errorInfo.put("errorCode", "ERR_PLUGIN_NOT_FOUND");
            errorInfo.put("errorMsg", "插件信息不存在");
        }
        return plugin;
    }

    /** Clears the plugin infos kept for longer than the given time (ms). */
    public static void clearUnusedCache(long unusedTime) {
        long before = System.currentTimeMillis() - unusedTime;
        for (Map.Entry<String, Long> entry : sSavedTimes.entrySet()) {
            if (entry.getValue() < before) {
                sPlugins.remove(entry.getKey());
                sSavedTimes.remove(entry.getKey());
            }
        }
    }
}
