/*
 * Handler for a dynamic proxy over a NativeBridge. Every call is forwarded by reflection to the
 * real bridge. Only a sendToNative call has its callback swapped for a SendToNativeCallbackWrapper
 * built with the same call context.
 */
package com.alibaba.ariver.tools.core.jsapiintercept;

import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands between the page and the real native bridge: every JSAPI call goes on to the real bridge
 * with its callback wrapped, so the tools see (and may change) each answer.
 */
class RVToolsNativeBridgeProxy<T extends NativeBridge> implements InvocationHandler {
    private final T mRealBridge;

    RVToolsNativeBridgeProxy(T realBridge) {
        mRealBridge = realBridge;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matched by name, argument count and argument types, so any other overload goes through
        // unwrapped.
        if ("sendToNative".equals(method.getName()) && args != null && args.length == 2
                && args[0] instanceof NativeCallContext && args[1] instanceof SendToNativeCallback) {
            // A new array, so the caller's own array is left as it was.
            args = new Object[]{args[0],
                    new SendToNativeCallbackWrapper((NativeCallContext) args[0], (SendToNativeCallback) args[1])};
        }
        try {
            // Object methods such as equals and toString reach here too and go to the real bridge.
            return method.invoke(mRealBridge, args);
        } catch (InvocationTargetException e) {
            // Rethrows the bridge's own exception, so callers see it as if they had called the
            // bridge directly.
            throw e.getCause();
        }
    }
}
