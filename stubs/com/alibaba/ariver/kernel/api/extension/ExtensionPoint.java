// Stand-in for the Ariver kernel's ExtensionPoint: ExtensionPoint.as(I.class).create() gives an I that
// calls every registered extension implementing I (ExtensionMetaInfo / registry) and answers the first
// non-null result.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

public class ExtensionPoint<T> {
    private final Class<T> type;
    private Node node;
    private boolean nullable;

    private ExtensionPoint(Class<T> type) {
        this.type = type;
    }

    public static <T> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>(type);
    }

    public ExtensionPoint<T> node(Node node) {
        this.node = node;
        return this;
    }

    /** create() answers null when no extension of the type is registered. */
    public ExtensionPoint<T> nullable() {
        nullable = true;
        return this;
    }

    public T create() {
        RVExtensionService service = RVProxy.get(RVExtensionService.class);
        final List<Extension> extensions = service == null
                ? Collections.<Extension>emptyList()
                : service.getExtensionManager().getExtensions(type);
        if (nullable && extensions.isEmpty()) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Object result = null;
                for (Extension extension : extensions) {
                    try {
                        Object r = method.invoke(extension, args);
                        if (result == null) {
                            result = r;
                        }
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                if (result == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                    return defaultValue(method.getReturnType());
                }
                return result;
            }
        }));
    }

    private static Object defaultValue(Class<?> c) {
        if (c == boolean.class) return false;
        if (c == char.class) return '\0';
        if (c == long.class) return 0L;
        if (c == float.class) return 0f;
        if (c == double.class) return 0d;
        if (c == int.class) return 0;
        if (c == short.class) return (short) 0;
        return (byte) 0;
    }
}
