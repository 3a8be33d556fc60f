// Stand-in for the Ariver engine's native bridge: a JSAPI call by name reaches the registered bridge
// extension's method, its parameters bound by the @Binding* annotations, on the executor its
// @ThreadType names; the result goes back through the callback.
package com.alibaba.ariver.engine.common.bridge;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultNativeBridge implements NativeBridge {
    private static final String TAG = "AriverEngine:NativeBridge";
    private final ExtensionManager extensionManager;

    public DefaultNativeBridge(ExtensionManager extensionManager) {
        this.extensionManager = extensionManager;
    }

    @Override
    public void sendToNative(final NativeCallContext context, final SendToNativeCallback callback) {
        ExtensionManager.ActionMeta meta = extensionManager.findAction(context.getName());
        final Extension extension = meta == null ? null : extensionManager.getExtension(meta.className);
        final Method method = extension == null ? null : findMethod(extension.getClass(), meta.methodName);
        if (method == null) {
            callback.onCallback(BridgeResponse.NOT_FOUND.get(), false);
            return;
        }
        ThreadType threadType = method.getAnnotation(ThreadType.class);
        ExecutorType type = threadType == null ? ExecutorType.SYNC : threadType.value();
        ExecutorUtils.execute(type, new Runnable() {
            @Override
            public void run() {
                invoke(extension, method, context, callback);
            }
        });
    }

    private static Method findMethod(Class<?> clazz, String name) {
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    private void invoke(Extension extension, Method method, NativeCallContext context, final SendToNativeCallback callback) {
        BridgeCallback bridgeCallback = new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject data) {
                callback.onCallback(data, false);
            }

            @Override
            public void sendJSONResponse(JSONObject data, boolean keep) {
                callback.onCallback(data, keep);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                callback.onCallback(response == null ? null : response.get(), false);
            }
        };
        Object result;
        try {
            result = method.invoke(extension, bindArgs(method, context, bridgeCallback));
        } catch (InvocationTargetException e) {
            RVLogger.e(TAG, "action " + context.getName() + " failed", e.getCause());
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        } catch (Exception e) {
            RVLogger.e(TAG, "action " + context.getName() + " can't be called", e);
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (result instanceof BridgeResponse) {
            bridgeCallback.sendBridgeResponse((BridgeResponse) result);
        } else if (result instanceof JSONObject) {
            bridgeCallback.sendJSONResponse((JSONObject) result);
        }
    }

    private Object[] bindArgs(Method method, NativeCallContext context, BridgeCallback callback) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        JSONObject params = context.getParams();
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof BindingParam) {
                    args[i] = param(params, (BindingParam) annotation, types[i]);
                } else if (annotation instanceof BindingCallback) {
                    args[i] = callback;
                } else if (annotation instanceof BindingApiContext) {
                    args[i] = new ApiContext(context.getNode());
                } else if (annotation instanceof BindingNode) {
                    args[i] = node(context.getNode(), ((BindingNode) annotation).value());
                } else if (annotation instanceof BindingRequest) {
                    args[i] = params;
                }
            }
        }
        return args;
    }

    private static Object node(Node node, Class<?> type) {
        if (type.isInstance(node)) {
            return node;
        }
        if (node instanceof Page && type == App.class) {
            return ((Page) node).getApp();
        }
        if (node instanceof App && type == Page.class) {
            return ((App) node).getActivePage();
        }
        return null;
    }

    private static Object param(JSONObject params, BindingParam binding, Class<?> type) {
        String key = null;
        for (String name : binding.value()) {
            if (params.containsKey(name)) {
                key = name;
                break;
            }
        }
        if (key == null) {
            if (type == boolean.class || type == Boolean.class) return binding.booleanDefault();
            if (type == int.class || type == Integer.class) return binding.intDefault();
            if (type == String.class) return binding.stringDefault().isEmpty() ? null : binding.stringDefault();
            return defaultValue(type);
        }
        if (type == String.class) return params.getString(key);
        if (type == boolean.class) return params.getBooleanValue(key);
        if (type == int.class) return params.getIntValue(key);
        if (type == long.class) return params.getLongValue(key);
        if (type == double.class) return params.getDoubleValue(key);
        if (type == float.class) return params.getFloatValue(key);
        return params.getObject(key, type);
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == char.class) return '\0';
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return 0;
    }
}
