/*
 * Swaps an app engine's native bridge for a dynamic proxy backed by RVToolsNativeBridgeProxy, and
 * later puts the original back. The real bridge is kept in this instance between the two calls, so
 * the same helper must do both the replace and the reset.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;

import java.lang.reflect.Proxy;

/**
 * use proxy wrap native bridge
 */
public class RVToolsBridgeHelper {

    private NativeBridge mRealNativeBridge;

    public void replaceNativeBridge(App app){
        RVEngine engineProxy = app.getEngineProxy();
        // The original bridge is recorded even when the engine is not a BaseEngineImpl and no
        // proxy gets installed. The proxy implements only NativeBridge and uses the app's class
        // loader.
        if(engineProxy != null) {
            //record real native bridge
            mRealNativeBridge = engineProxy.getBridge();
            //replace the native bridge with bridge proxy
            if(engineProxy instanceof BaseEngineImpl){
                ((BaseEngineImpl) engineProxy).setNativeBridge((NativeBridge) Proxy.newProxyInstance(app.getClass().getClassLoader(),
                        new Class[]{NativeBridge.class},
                        new RVToolsNativeBridgeProxy<>(mRealNativeBridge)));
            }
        }
    }

    /**
     * The bridge is restored only if a real bridge was recorded and the current one is a dynamic
     * proxy class; any such proxy qualifies, not only the one installed here.
     */
    public void resetNativeBridge(App app){
        RVEngine engineProxy = app.getEngineProxy();
        NativeBridge currentNativeBridge = app.getEngineProxy().getBridge();
        if(mRealNativeBridge != null
                && Proxy.isProxyClass(currentNativeBridge.getClass())
                && engineProxy instanceof BaseEngineImpl) {
            ((BaseEngineImpl) engineProxy).setNativeBridge(mRealNativeBridge);
        }
    }
}
