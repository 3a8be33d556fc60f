// Stand-in for the Ariver engine's base engine: keeps the native bridge JSAPI calls enter by, which may be replaced.
package com.alibaba.ariver.engine;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;

public abstract class BaseEngineImpl implements RVEngine {
    private NativeBridge mNativeBridge;

    protected BaseEngineImpl(NativeBridge nativeBridge) {
        mNativeBridge = nativeBridge;
    }

    @Override
    public NativeBridge getBridge() {
        return mNativeBridge;
    }

    public void setNativeBridge(NativeBridge nativeBridge) {
        mNativeBridge = nativeBridge;
    }
}
