// Stand-in for the Ariver kernel's RVProxy: the registry of proxy implementations that the host fills
// from the manifests at TRiverSDK.init; get() answers the registered implementation (null if none).
package com.alibaba.ariver.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {

    public interface LazyGetter<T> {
        T get();
    }

    public interface Printer {
        String print();
    }

    private static final Map<Class<?>, Object> sProxies = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> sLazyGetters = new ConcurrentHashMap<>();

    public static <T> T get(Class<T> clazz) {
        return get(clazz, false);
    }

    public static <T> T get(Class<T> clazz, boolean noDefault) {
        Object impl = sProxies.get(clazz);
        if (impl == null) {
            LazyGetter<?> getter = sLazyGetters.get(clazz);
            if (getter != null) {
                synchronized (RVProxy.class) {
                    impl = sProxies.get(clazz);
                    if (impl == null) {
                        impl = getter.get();
                        if (impl != null) {
                            sProxies.put(clazz, impl);
                        }
                    }
                }
            }
        }
        return clazz.cast(impl);
    }

    public static <T> void set(Class<T> clazz, T impl) {
        sLazyGetters.remove(clazz);
        if (impl == null) {
            sProxies.remove(clazz);
        } else {
            sProxies.put(clazz, impl);
        }
    }

    public static <T> void setLazy(Class<T> clazz, LazyGetter<? extends T> getter) {
        sProxies.remove(clazz);
        sLazyGetters.put(clazz, getter);
    }

    /** Prints the registered proxy interfaces, one a line. */
    public static Printer getPrinter() {
        return new Printer() {
            @Override
            public String print() {
                StringBuilder sb = new StringBuilder();
                for (Class<?> c : sProxies.keySet()) {
                    sb.append(c.getName()).append('\n');
                }
                for (Class<?> c : sLazyGetters.keySet()) {
                    if (!sProxies.containsKey(c)) {
                        sb.append(c.getName()).append(" (lazy)\n");
                    }
                }
                return sb.toString();
            }
        };
    }
}
