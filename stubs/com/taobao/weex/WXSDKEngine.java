// Stand-in for the Weex engine's WXSDKEngine: modules and components registered by name, the navigation-bar
// setter, and a page's call of a module method by name (module.method(args)), which reaches the method.
package com.taobao.weex;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<?>> components = new HashMap<>();
    static final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private static IActivityNavBarSetter activityNavBarSetter;

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> clazz) {
        if (name == null || clazz == null) {
            return false;
        }
        modules.put(name, clazz);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<?> clazz) {
        if (type == null || clazz == null) {
            return false;
        }
        components.put(type, clazz);
        return true;
    }

    static synchronized Class<? extends WXModule> moduleClass(String name) {
        return modules.get(name);
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }

    /** The page instance of this id, while it lives. */
    public static WXSDKInstance getInstance(String instanceId) {
        return instances.get(instanceId);
    }

    /**
     * Calls method of the module registered under moduleName, for the page instance, with args.
     * Returns what the method returns.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String method, Object... args) {
        WXModule module = instance.moduleFor(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no module " + moduleName);
        }
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(module, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + method);
    }
}
