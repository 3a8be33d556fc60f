/*
 * Registers ZCache-backed components with the kernel. It supplies three lazy proxies: the resource
 * manager, the plugin resource manager and IZCacheProxy. Each one's LazyGetter runs only when that
 * proxy is requested. It also adds one extension entry that names ZCacheProxyImpl for the
 * ZCachePointRemote point. The other manifest sections contribute nothing: the bridge extensions
 * are an empty list and the rest are null.
 */
package com.alibaba.triver.kit.zcache;

import android.support.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.zcache.ipc.ZCacheProxy;
import com.alibaba.triver.kit.zcache.resource.TriverPluginResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCacheFallbackResourceManager;
import com.alibaba.triver.kit.zcache.resource.ZCachePluginResourceDelegateImpl;
import com.alibaba.triver.kit.zcache.resource.ZCacheProxyImpl;
import com.alibaba.triver.kit.zcache.resource.ZCacheResourceManager;
import com.alibaba.triver.resource.BasicPluginResourceDelegateImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ZcacheManifest implements RVManifest, Serializable {

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        List<RVManifest.IProxyManifest> iProxyManifests = new ArrayList<>();
        // Each run of this getter builds a new TriverResourceManager wired with a
        // ZCacheResourceManager and a ZCacheFallbackResourceManager.
        iProxyManifests.add(new LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {
            @Override
            public RVResourceManager get() {
                TriverResourceManager triverResourceManager = new TriverResourceManager();
                triverResourceManager.setZcacheProxy(new ZCacheResourceManager(), new ZCacheFallbackResourceManager());
                return triverResourceManager;
            }
        }));
        iProxyManifests.add(new LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                // The switch is read when the getter runs, not when the manifest is built. A true
                // value selects the ZCache plugin delegate, and a false value selects the basic
                // delegate.
                if (TROrangeController.enableUseResourceManagerV2()) {
                    return new TriverPluginResourceManager(new ZCachePluginResourceDelegateImpl());
                } else {
                    return new TriverPluginResourceManager(new BasicPluginResourceDelegateImpl());
                }
            }
        }));
        iProxyManifests.add(new LazyProxyManifest(IZCacheProxy.class, new RVProxy.LazyGetter<IZCacheProxy>() {
            @Override
            public IZCacheProxy get() {
                // Supplies the implementation whose remote calls go through the ZCachePointRemote
                // point registered in getExtensions.
                return new ZCacheProxy();
            }
        }));
        return iProxyManifests;
    }

    @Override
    public AccessController getAccessController() {
        // Returns null here and in the later sections to mean this manifest adds no controllers,
        // DSLs, embed views, service beans or updater rules.
        return null;
    }

    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        return new ArrayList<>();
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensionMetaInfos = new ArrayList<>();
        // The entry gives the extension name, the implementation's class name and the single point
        // interface it serves, with everything passed as class-name strings.
        extensionMetaInfos.add(new ExtensionMetaInfo("ZCache",
                ZCacheProxyImpl.class.getName(), Collections.singletonList(IZCacheProxy.ZCachePointRemote.class.getName())));
        return extensionMetaInfos;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Nullable
    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    @Override
    public List<RVManifest.ServiceBeanManifest> getServiceBeans(ExtensionManager extManager) {
        return null;
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }

}
