// Stand-in for the Ariver integration's RVManifest: what a module declares to the host (proxies,
// bridge extensions by action name, extensions by interface). TRiverSDK.init reads each manifest.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Declares the lists a module hands to the host. Proxy entries register themselves through
 * RVProxy. A bridge-extension entry holds either a loaded class and no raw actions (make) or a
 * class name, raw action names and no class (makeRaw), plus any DSLs added after it is built.
 */
public interface RVManifest {
    List<IProxyManifest> getProxies();

    AccessController getAccessController();

    RemoteController getRemoteController();

    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    List<BridgeDSL> getBridgeDSLs();

    Map<String, EmbedViewMetaInfo> getEmbedViews();

    List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager);

    List<AppUpdaterFactory.Rule> getAppUpdaterRules();

    interface IProxyManifest {
        /** Registers this proxy with RVProxy. */
        void register();
    }

    class LazyProxyManifest<T> implements IProxyManifest {
        private final Class<T> proxyClass;
        private final RVProxy.LazyGetter<T> getter;

        public LazyProxyManifest(Class<T> proxyClass, RVProxy.LazyGetter<T> getter) {
            this.proxyClass = proxyClass;
            this.getter = getter;
        }

        @Override
        public void register() {
            RVProxy.setLazy(proxyClass, getter);
        }
    }

    /** A bridge extension: its class (or class name, for makeRaw) and the action names it serves. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClassName;
        public final Class<? extends BridgeExtension> extensionClass;
        public final List<String> rawActions;
        public final List<BridgeDSL> bridgeDSLs = new ArrayList<>();

        private BridgeExtensionManifest(String bundleName, String className, Class<? extends BridgeExtension> clazz,
                                        List<String> rawActions) {
            this.bundleName = bundleName;
            this.extensionClassName = className;
            this.extensionClass = clazz;
            this.rawActions = rawActions;
        }

        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> clazz) {
            return new BridgeExtensionManifest("ariver", clazz.getName(), clazz, null);
        }

        /** As make(clazz); the scope node type is not kept (every action is reachable from any node). */
        public static BridgeExtensionManifest make(Class<? extends BridgeExtension> clazz, Class<? extends Node> scope) {
            return make(clazz);
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String className, List<String> actions) {
            return new BridgeExtensionManifest(bundleName, className, null, actions);
        }

        public void addBridgeExtensionDSL(BridgeDSL dsl) {
            bridgeDSLs.add(dsl);
        }
    }

    class ServiceBeanManifest {
    }
}
