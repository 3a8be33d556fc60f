/*
 * Registers the Alibaba kit with the Ariver integration layer: lazily created proxy
 * implementations, one title-bar bridge extension with a showMenuTip DSL, and one user-info
 * extension. Each proxy is paired with a LazyGetter, so no implementation is constructed until the
 * framework calls that getter. Building the proxy list also starts AppInfoSyncCenter in the main
 * process, which needs RVEnvironmentService to be resolvable at that moment. Controllers, bridge
 * DSLs, embed views, service beans and updater rules come back as null, so callers must treat them
 * as absent rather than empty.
 */
package com.alibaba.triver.kit.alibaba;

import android.support.annotation.Nullable;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.mtop.monitor.TRVMonitor;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.triver.appinfo.core.AppInfoSyncCenter;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;
import com.alibaba.triver.kit.alibaba.api.AlibabaPriTitleBarBridge;
import com.alibaba.triver.kit.alibaba.proxy.ConfigProxy;
import com.alibaba.triver.kit.alibaba.proxy.ImageProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.RVFileAbilityProviderImpl;
import com.alibaba.triver.kit.alibaba.proxy.RemoteLogProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TBDBProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TriverAppMonitorProxyImpl;
import com.alibaba.triver.kit.alibaba.proxy.TriverRVConfigService;
import com.alibaba.triver.kit.alibaba.proxy.TriverTransportImpl;
import com.alibaba.triver.kit.alibaba.proxy.UserInfoExtensionImpl;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.alibaba.triver.trace.IRemoteLogProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Carries no fields, so serializing it records only the class; every list is rebuilt on each call.
 */
public class AlibabaManifest implements RVManifest, Serializable {
    @Override
    public List<IProxyManifest> getProxies() {
        // A fresh list on every call, in insertion order; each entry binds an interface class to
        // the getter that constructs its implementation.
        List<IProxyManifest> iProxyManifests = new ArrayList<IProxyManifest>();
        // The anonymous getter holds no state, so every get() call constructs a new ConfigProxy;
        // the same holds for the other getters below.
        iProxyManifests.add(new LazyProxyManifest(IConfigProxy.class, new RVProxy.LazyGetter<IConfigProxy>() {
            @Override
            public IConfigProxy get() {
                return new ConfigProxy();
            }
        }));

        iProxyManifests.add(new LazyProxyManifest(RVConfigService.class, new RVProxy.LazyGetter<RVConfigService>() {
            @Override
            public RVConfigService get() {
                return new TriverRVConfigService();
            }
        }));

        iProxyManifests.add(new LazyProxyManifest(IImageProxy.class, new RVProxy.LazyGetter<IImageProxy>() {
            @Override
            public IImageProxy get() {
                return new ImageProxyImpl();
            }
        }));

        iProxyManifests.add(new LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            @Override
            public RVTransportService get() {
                return new TriverTransportImpl();
            }
        }));

        iProxyManifests.add(new LazyProxyManifest(TriverDBProxy.class,new RVProxy.LazyGetter<TriverDBProxy>(){
            @Override
            public TriverDBProxy get() {
                return new TBDBProxyImpl();
            }
        }));

        iProxyManifests.add(new LazyProxyManifest(RVFileAbilityProxy.class,new RVProxy.LazyGetter<RVFileAbilityProxy>(){

            @Override
            public RVFileAbilityProxy get() {
                return new RVFileAbilityProviderImpl();
            }
        }));
        // ITriverAppMonitorProxy and TRVMonitor below are both backed by
        // TriverAppMonitorProxyImpl, but through separate getters, so each interface gets its own
        // instance.
        iProxyManifests.add(new LazyProxyManifest(ITriverAppMonitorProxy.class, new RVProxy.LazyGetter<ITriverAppMonitorProxy>() {
            @Override
            public ITriverAppMonitorProxy get() {
                return new TriverAppMonitorProxyImpl();
            }
        }));
        iProxyManifests.add(new LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            @Override
            public RVFileAbilityProxy get() {
                return new RVFileAbilityProviderImpl();
            }
        }));
        iProxyManifests.add(new LazyProxyManifest(IRemoteLogProxy.class, new RVProxy.LazyGetter<IRemoteLogProxy>() {
            @Override
            public IRemoteLogProxy get() {
                return new RemoteLogProxyImpl();
            }
        }));
        iProxyManifests.add(new LazyProxyManifest(TRVMonitor.class, new RVProxy.LazyGetter<TRVMonitor>() {
            @Override
            public TRVMonitor get() {
                return new TriverAppMonitorProxyImpl();
            }
        }));

        // Side effect of listing proxies: only the main process initialises the app-info sync
        // center, using the application context from RVEnvironmentService, so that service must
        // already be registered before this method runs.
        if (ProcessUtils.isMainProcess()) {
            AppInfoSyncCenter.init(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }

        return iProxyManifests;
    }

    @Override
    @Nullable
    public AccessController getAccessController() {
        return null;
    }

    /**
     * Likewise no remote controller is supplied.
     */
    @Override
    @Nullable
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> bridgeExtensions = new ArrayList<BridgeExtensionManifest>();
        // Only AlibabaPriTitleBarBridge is exposed as a bridge extension, with one DSL entry named
        // showMenuTip; the "tb" and "invoke" values are passed to BridgeDSL as given.
        BridgeExtensionManifest priTitleBarBridgeExtension = BridgeExtensionManifest.make(AlibabaPriTitleBarBridge.class);
        priTitleBarBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("showMenuTip", "showMenuTip", "tb", "invoke"));
        bridgeExtensions.add(priTitleBarBridgeExtension);
        return bridgeExtensions;
    }

    /**
     * Returns null, not an empty list, so callers must null-check before iterating.
     */
    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        return null;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        return null;
    }

    /**
     * One extension: UserInfoExtensionImpl under the "ariver" name, declared as implementing
     * IUserInfoExtension. Both are passed as class-name strings, but built with .class.getName(),
     * so renaming either class keeps this entry in step at compile time.
     */
    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensionMetaInfos = new ArrayList<>();
        extensionMetaInfos.add(new ExtensionMetaInfo("ariver", UserInfoExtensionImpl.class.getName(), Collections.singletonList(IUserInfoExtension.class.getName())));
        return extensionMetaInfos;
    }

    /**
     * Null here too; the extension manager argument is not read.
     */
    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        return null;
    }

    /**
     * No app updater rules are contributed; null is returned rather than an empty list.
     */
    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        return null;
    }
}
