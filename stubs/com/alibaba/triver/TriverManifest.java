// Stand-in for the Triver SDK's own manifest, the parent of the app's AriverManifest. It registers the
// SDK's own proxies and bridge extensions that stand in the tree (by class name, so that one not in the
// build is skipped when first used); the lists are mutable, so the app's manifest adds to them.
package com.alibaba.triver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.app.api.point.page.PageRealShowHidePoint;
import com.alibaba.ariver.app.api.ui.fragment.RVFragmentLifeCyclePoint;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.point.DataPreloadPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TriverManifest implements RVManifest {
    @Override
    public List<IProxyManifest> getProxies() {
        List<IProxyManifest> list = new ArrayList<>();
        list.add(proxy(IFollowProxy.class, "com.alibaba.triver.kit.impl.TriverFollowProxyImpl"));
        list.add(proxy(com.alibaba.triver.kit.api.proxy.IAppLoadProxy.class, "com.alibaba.triver.kit.impl.AppLoadProxyImpl"));
        list.add(proxy(ITriverMonitorProxy.class, "com.alibaba.triver.kit.alibaba.proxy.TriverMonitorProxyImpl"));
        return list;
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
        List<BridgeExtensionManifest> list = new ArrayList<>();
        list.add(BridgeExtensionManifest.makeRaw("triver", "com.alibaba.triver.kit.alibaba.api.AliMiniProgramBridgeExtension",
                Arrays.asList("followMiniProgram", "unFollowMiniProgram", "showFollowBar", "hideFollowBar",
                        "checkMiniProgramFollowStatus")));
        return list;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> list = new ArrayList<>();
        list.add(new ExtensionMetaInfo("triver", "com.alibaba.triver.monitor.PageRealShowHidePointImpl",
                Collections.singletonList(PageRealShowHidePoint.class.getName())));
        list.add(new ExtensionMetaInfo("triver", "com.alibaba.triver.extensions.TRiverFragmentLifecycleExtension",
                Collections.singletonList(RVFragmentLifeCyclePoint.class.getName())));
        list.add(new ExtensionMetaInfo("triver", "com.alibaba.triver.kit.alibaba.prefetch.DataPreloadExtension",
                Collections.singletonList(DataPreloadPoint.class.getName())));
        list.add(new ExtensionMetaInfo("triver", "com.alibaba.triver.point.PreloadPointExtension",
                Collections.singletonList(com.alibaba.triver.point.OnPreloadPoint.class.getName())));
        return list;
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
        // Every app's info is got by the Triver app-info updater (when it is in the build).
        List<AppUpdaterFactory.Rule> rules = new ArrayList<>();
        rules.add(new AppUpdaterFactory.Rule(null, "com.alibaba.triver.appinfo.TriverAppInfoUpdater"));
        return rules;
    }

    /** A proxy made on first get from the named implementation class. */
    private static <T> IProxyManifest proxy(Class<T> type, final String implClassName) {
        return new LazyProxyManifest<>(type, new RVProxy.LazyGetter<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public T get() {
                try {
                    return (T) Class.forName(implClassName).newInstance();
                } catch (Throwable e) {
                    return null;
                }
            }
        });
    }
}
