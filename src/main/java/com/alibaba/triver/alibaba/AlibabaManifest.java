/*
 * Declares the platform manifest for this module: it lists the bridge extensions that expose
 * native actions to mini-app pages, and every other hook returns an empty list or null.
 * getBridgeExtensions does the only real work. It builds a new list on each call from three kinds
 * of entry: typed registrations, one registration that carries extra DSL routes, and name-based
 * registrations. Each group of name-based registrations is guarded, so a failure drops only that
 * group.
 */
package com.alibaba.triver.alibaba;

import android.support.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.triver.alibaba.api.AliAppTokenBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSecurityBridgeExtension;
import com.alibaba.triver.alibaba.api.AlibabaSnapshotExtension;
import com.alibaba.triver.alibaba.api.AlibabaUserBridgeExtension;
import com.alibaba.triver.alibaba.api.EmbedInWeexBridgeExtension;
import com.alibaba.triver.alibaba.api.ErrorPageBridgeExtension;
import com.alibaba.triver.alibaba.api.broadcast.BroadcastBridgeExtension;
import com.alibaba.triver.alibaba.api.clientinfo.AliGetClientInfoBridgeExtension;
import com.alibaba.triver.alibaba.api.network.AliNetworkBridgeExtension;
import com.alibaba.triver.alibaba.api.openlocation.AlibabaOpenLocationBridgeExtension;
import com.alibaba.triver.alibaba.api.ucc.UccBridgeExtension;
import com.alibaba.triver.embed.video.TriverVideoBridgeExtension;
import com.alibaba.triver.image.TRImageBridgeExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AlibabaManifest implements RVManifest, Serializable {
    @Override
    public List<IProxyManifest> getProxies() {
        // A fresh empty list is returned on each call, so a caller that modifies it does not
        // affect later calls.
        return new ArrayList<IProxyManifest>();
    }

    @Nullable
    @Override
    public AccessController getAccessController() {
        return null;
    }

    @Nullable
    @Override
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        List<BridgeExtensionManifest> list = new ArrayList<>();
        list.add(RVManifest.BridgeExtensionManifest.make(AlibabaUserBridgeExtension.class));
        // This registration, like the broadcast and open-location ones, passes App.class to make
        // as a second argument; the other typed registrations pass only the extension class.
        list.add(RVManifest.BridgeExtensionManifest.make(AliNetworkBridgeExtension.class, App.class));
        list.add(RVManifest.BridgeExtensionManifest.make(AliGetClientInfoBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(BroadcastBridgeExtension.class, App.class));
        list.add(RVManifest.BridgeExtensionManifest.make(AlibabaSnapshotExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(EmbedInWeexBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(AliAppTokenBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(UccBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(AlibabaOpenLocationBridgeExtension.class, App.class));
        list.add(RVManifest.BridgeExtensionManifest.make(AlibabaSecurityBridgeExtension.class));

        // The error-page entry is built apart from the others so two BridgeDSL routes can be
        // attached before it is added. Each route maps an action name, showErrorView or
        // hideErrorView, to the same-named target, with the "tb" and "invoke" values shown.
        RVManifest.BridgeExtensionManifest error = RVManifest.BridgeExtensionManifest.make(ErrorPageBridgeExtension.class);
        error.addBridgeExtensionDSL(new BridgeDSL("showErrorView", "showErrorView", "tb", "invoke"));
        error.addBridgeExtensionDSL(new BridgeDSL("hideErrorView", "hideErrorView", "tb", "invoke"));
        list.add(error);

        // makeRaw registers these extensions by fully qualified class name and an explicit action
        // list instead of a class literal. Both sit in one try, so a Throwable while building the
        // first also skips the second, while entries already in the list stay.
        try {
            list.add(RVManifest.BridgeExtensionManifest.makeRaw("ariver", "com.taobao.downgrade.AliHADowngradeSDKExtension",
                    Arrays.asList("getDowngradeInfo")));
            list.add(RVManifest.BridgeExtensionManifest.makeRaw("ariver", "com.alibaba.security.rp.jsbridge.ariver.IDVerifyBridgeExtension",
                    Arrays.asList("rpBiometrics", "rpDeviceInfo")));
        }catch (Throwable throwable){

        }

        // This address extension has its own try, so a failure here leaves the earlier raw entries
        // and the later image and video entries unaffected.
        try {
            list.add(RVManifest.BridgeExtensionManifest.makeRaw("ariver", "com.taobao.android.address.miniapp.AddressBridgeExtension",
                    Arrays.asList("changeRecommendAddress", "getRecommendAddress", "getAllRecommendAddressData", "syncRecommendAddress", "asyncGetRecommendAddress")));
        }catch (Throwable throwable){

        }

        // Catching Throwable also covers linkage errors raised while these classes load; if the
        // image registration fails, the video registration is skipped as well.
        try {
            list.add(RVManifest.BridgeExtensionManifest.make(TRImageBridgeExtension.class));
            list.add(RVManifest.BridgeExtensionManifest.make(TriverVideoBridgeExtension.class));
        }catch (Throwable throwable){

        }
        return list;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        return new ArrayList<ExtensionMetaInfo>();
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        // Unlike getProxies and getExtensions, this getter and the ones after it return null
        // rather than an empty list.
        return null;
    }

    @Nullable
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
