/*
 * Extends the parent manifest by adding this package's proxies, bridge extensions and extensions
 * to the lists the parent returns. getProxies adds four proxies: share, router, feedback and the
 * page-load proxy that reshapes the title bar. getBridgeExtensions adds three extensions by class
 * and one more by class name. getExtensions registers EBizProxyImpl for IEBizProxy.
 */
package com.alibaba.ariver;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.pay.StdTradePayBridgeExtension;
import com.alibaba.triver.TriverManifest;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一些RV的扩展配置
 */
public class AriverManifest extends TriverManifest {

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // The parent's list is added to directly rather than copied, so super.getProxies() must
        // return a mutable list.
        List<RVManifest.IProxyManifest> list = super.getProxies();
        // Each getter builds a new implementation every time its get method runs. The interface
        // class it is paired with is the key the proxy is listed under.
        list.add(new RVManifest.LazyProxyManifest(IShareProxy.class, new RVProxy.LazyGetter<IShareProxy>() {
            @Override
            public IShareProxy get() {
                return new ShareProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(IRouterProxy.class, new RVProxy.LazyGetter<IRouterProxy>() {
            @Override
            public IRouterProxy get() {
                return new RouterProxyImpl();
            }
        }));
        list.add(new RVManifest.LazyProxyManifest(IFeedbackProxy.class, new RVProxy.LazyGetter<IFeedbackProxy>() {
            @Override
            public IFeedbackProxy get() {
                return new FeedbackProxyImpl();
            }
        }));
        // The page-load slot gets MyPageLoadProxyImpl, the subclass that hides the app name, sets
        // logo visibility and trims the menu.
        list.add(new RVManifest.LazyProxyManifest(IPageLoadProxy.class, new RVProxy.LazyGetter<IPageLoadProxy>() {
            @Override
            public IPageLoadProxy get() {
                return new MyPageLoadProxyImpl();
            }
        }));
        return list;
    }

    /**
     * Copies the parent's bridge extensions into a fresh list before adding three more, so the
     * parent's list is never changed here.
     */
    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        List<RVManifest.BridgeExtensionManifest> list = new ArrayList<>();
        list.addAll(super.getBridgeExtensions());
        list.add(RVManifest.BridgeExtensionManifest.make(TBScanBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(LiveDetailBridgeExtension.class));
        list.add(RVManifest.BridgeExtensionManifest.make(StdTradePayBridgeExtension.class));
        // This class is given as a string rather than a class literal, so this file needs no
        // compile-time reference to it. Its entry lists exactly two action names.
        list.add(RVManifest.BridgeExtensionManifest.makeRaw("ariver", "com.taobao.android.minivideo.AriverVideoExtension", java.util.Arrays.asList("chooseVideo", "saveVideoToPhotosAlbum")));
        return list;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // As in getProxies, the parent's list is changed in place.
        List<ExtensionMetaInfo> extensions = super.getExtensions();
        // The implementation is named by its class name under the "ariver" key, with IEBizProxy as
        // its only listed interface.
        extensions.add(new ExtensionMetaInfo("ariver", EBizProxyImpl.class.getName(),
                Collections.singletonList(IEBizProxy.class.getName())));
        return extensions;
    }
}
