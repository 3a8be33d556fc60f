// Stand-in for the Windmill mini-app runtime's JSBridge: the base of a native module whose
// @JSBridgeMethod methods a mini-app page calls by name (invoke, as the runtime does); the page's
// lifecycle reaches it through onPageHide / onDestroy.
package com.taobao.windmill.module.base;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class JSBridge {

    public void onPageHide() {
    }

    public void onDestroy() {
    }

    /**
     * Runs the @JSBridgeMethod named method with the page's params and the call's context, as the
     * runtime does for a page's call. Returns false when the module has no such method.
     */
    public boolean invoke(String method, Object params, JSInvokeContext context) {
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSBridgeMethod.class)
                    && m.getParameterTypes().length == 2
                    && m.getParameterTypes()[1] == JSInvokeContext.class
                    && (params == null || m.getParameterTypes()[0].isInstance(params))) {
                try {
                    m.invoke(this, params, context);
                    return true;
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return false;
    }
}
