// Stand-in for the Ariver resource module's PluginResourcePackage: a plugin's package, installed where the
// plugin resource manager put it.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;

public class PluginResourcePackage extends BaseResourcePackage {
    private final PluginModel mPlugin;

    public PluginResourcePackage(PluginModel plugin, ResourceContext resourceContext) {
        super(plugin == null ? null : plugin.getAppId(), resourceContext);
        mPlugin = plugin;
    }

    @Override
    public String version() {
        return mPlugin == null ? null : mPlugin.getVersion();
    }

    @Override
    protected String getOnlineHost() {
        return "";
    }

    @Override
    protected String getInstallPath() {
        RVPluginResourceManager manager = RVProxy.get(RVPluginResourceManager.class);
        return manager == null || mPlugin == null ? null : manager.getInstallPath(mPlugin);
    }
}
