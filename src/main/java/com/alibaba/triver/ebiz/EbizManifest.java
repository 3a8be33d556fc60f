/*
 * Declares what this module adds to the mini-app runtime: native bridge handlers, keyed by the API
 * names pages call, and a permission-setting extension. getBridgeExtensions and getExtensions each
 * build new lists on every call, so no state is shared between calls or instances. Each bridge
 * entry pairs one handler class with DSL records that use the same name twice, the "tb" scope and
 * the "invoke" action. The other accessors contribute nothing, returning either an empty list or
 * null.
 */
package com.alibaba.triver.ebiz;

import android.support.annotation.Nullable;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.remote.RemoteController;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.permission.api.extension.PermissionSettingPoint;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.triver.ebiz.api.AddressBridgeExtension;
import com.alibaba.triver.ebiz.api.EBizCapabilityBridgeExtension;
import com.alibaba.triver.ebiz.api.SKUBridgeExtension;
import com.alibaba.triver.extensions.PermissionSettingPointImpl;
import com.alibaba.triver.triver_render.view.canvas.tinyapp.CanvasPreloadImageExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EbizManifest implements RVManifest, Serializable {

    private static final String TAG = "EbizManifest";

    @Override
    public List<IProxyManifest> getProxies() {
        // A new empty list rather than null, so callers can iterate it without a null check and
        // get no proxies.
        return new ArrayList<>();
    }

    @Override
    @Nullable
    public AccessController getAccessController() {
        // No access controller is supplied; the @Nullable marks null as an allowed answer.
        return null;
    }

    @Override
    @Nullable
    public RemoteController getRemoteController() {
        return null;
    }

    @Override
    public List<BridgeExtensionManifest> getBridgeExtensions() {
        // Handlers are added in a fixed order: SKU, canvas image preload, commerce capabilities,
        // address.
        List<BridgeExtensionManifest> bridgeExtensions = new ArrayList<>();
        // make wraps only the handler class; the addBridgeExtensionDSL calls that follow attach
        // the API names it answers to.
        BridgeExtensionManifest skuExtension = BridgeExtensionManifest.make(SKUBridgeExtension.class);
        skuExtension.addBridgeExtensionDSL(new BridgeDSL("showSku", "showSku", "tb", "invoke"));
        skuExtension.addBridgeExtensionDSL(new BridgeDSL("hideSku", "hideSku", "tb", "invoke"));
        bridgeExtensions.add(skuExtension);

        //preloadCanvasImage
        BridgeExtensionManifest preloadCanvasImageExtension = BridgeExtensionManifest.make(CanvasPreloadImageExtension.class);
        // Registers the canvas preload handler from the render module under the same "tb"/"invoke"
        // scheme as this module's own handlers.
        preloadCanvasImageExtension.addBridgeExtensionDSL(new BridgeDSL("preloadCanvasImage", "preloadCanvasImage", "tb", "invoke"));
        bridgeExtensions.add(preloadCanvasImageExtension);


        // One handler class serves the shop, cart, goods, message, order and page-navigation calls
        // registered below.
        BridgeExtensionManifest ebizCapabilityBridgeExtension = BridgeExtensionManifest.make(EBizCapabilityBridgeExtension.class);
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("favorShop", "favorShop", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("addToCart", "addToCart", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("unFavorShop", "unFavorShop", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("openDetail", "openDetail", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("openMessage", "openMessage", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("collectGoods", "collectGoods", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("checkShopFavoredStatus", "checkShopFavoredStatus", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("checkGoodsCollectedStatus", "checkGoodsCollectedStatus", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("unCollectGoods", "unCollectGoods", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("openCart", "openCart", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("openDetail", "openDetail", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("subscribeMessage", "subscribeMessage", "tb", "invoke"));

        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("subscribe", "subscribe", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("confirmOrder", "confirmOrder", "tb", "invoke"));
        ebizCapabilityBridgeExtension.addBridgeExtensionDSL(new BridgeDSL("navigateToTaobaoPage", "navigateToTaobaoPage", "tb", "invoke"));

        // Added only after all its DSL entries are attached, so the list holds the finished
        // manifest.
        bridgeExtensions.add(ebizCapabilityBridgeExtension);




        //AddressBridgeExtension 收货地址
        BridgeExtensionManifest addressExtension = BridgeExtensionManifest.make(AddressBridgeExtension.class);
        // The address handler answers only chooseAddress.
        addressExtension.addBridgeExtensionDSL(new BridgeDSL("chooseAddress", "chooseAddress", "tb", "invoke"));
        bridgeExtensions.add(addressExtension);

        return bridgeExtensions;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        List<ExtensionMetaInfo> extensions = new ArrayList<>();

        // Binds PermissionSettingPointImpl as the implementation of the single
        // PermissionSettingPoint extension point under "ariver". Both are passed as getName()
        // strings, so renaming either class keeps this entry in step.
        ExtensionMetaInfo permissionSettingExtension = new ExtensionMetaInfo(
                "ariver",
                PermissionSettingPointImpl.class.getName(),
                Collections.<String>singletonList(PermissionSettingPoint.class.getName())
        );
        extensions.add(permissionSettingExtension);

        return extensions;
    }

    @Override
    public List<BridgeDSL> getBridgeDSLs() {
        // Null rather than a list, because every DSL entry here is attached to its handler in
        // getBridgeExtensions.
        return null;
    }

    @Override
    @Nullable
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        // No embedded views are contributed; null is allowed by the annotation.
        return null;
    }

    @Override
    public List<ServiceBeanManifest> getServiceBeans(ExtensionManager extensionManager) {
        // The ExtensionManager argument is not used; an empty list means no service beans.
        return new ArrayList<>();
    }

    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        // Null means this module adds no app-updater rules.
        return null;
    }
}
