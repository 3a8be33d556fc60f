// Stand-in for the Triver SDK's own manifest, the parent of the app's AriverManifest. The SDK's own
// proxies and extensions are not part of the stand-in, so each list starts empty (and mutable).
package com.alibaba.triver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TriverManifest implements RVManifest {
    @Override
    public List<IProxyManifest> getProxies() {
        return new ArrayList<>();
    }

    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }
}
