// Stand-in for the Ariver resource module's DynamicPluginInfo: the plugins loaded for an app.
package com.alibaba.ariver.resource.api.models;

import java.util.List;

public class DynamicPluginInfo {
    private List<PluginModel> pluginModels;

    public List<PluginModel> getPluginModels() {
        return pluginModels;
    }
}
