// Stand-in for the Ariver engine's NativeBridge: where a JSAPI call enters the native side.
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

public interface NativeBridge {
    void sendToNative(NativeCallContext context, SendToNativeCallback callback);
}
