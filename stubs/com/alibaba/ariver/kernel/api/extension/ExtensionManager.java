// Stand-in for the Ariver kernel's ExtensionManager: the host's registry, filled by TRiverSDK.init from
// the manifests. Bridge actions are kept by action name (an @ActionFilter method, or a BridgeDSL's
// method); extensions by the interfaces they serve. Instances are made on first use.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeDSL;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps three maps: action name to class and method, where a later registration of the same name
 * replaces the earlier; interface name to class names or instance keys, in registration order
 * without duplicates; and name or key to instance. getExtension builds an instance with the
 * class's no-argument constructor at most once per name and calls onInitialized before storing it.
 * getExtensions skips entries whose instance is null or not of the asked type. Instances
 * registered by point are stored under the class name plus an identity hash, so getExtension finds
 * them already built.
 */
public class ExtensionManager {
    private static final String TAG = "AriverKernel:ExtensionManager";

    /** A registered JSAPI: the extension class (by name) and its method name. */
    public static class ActionMeta {
        public final String className;
        public final String methodName;

        ActionMeta(String className, String methodName) {
            this.className = className;
            this.methodName = methodName;
        }
    }

    private final Map<String, ActionMeta> actions = new ConcurrentHashMap<>();
    private final Map<String, List<String>> extensionsByInterface = new ConcurrentHashMap<>();
    private final Map<String, Extension> instances = new ConcurrentHashMap<>();
    private final ExtensionRegistry registry = new ExtensionRegistry();

    public class ExtensionRegistry {
        /** Registers an extension class for every interface it implements. */
        public void register(Class<? extends Extension> clazz, Class<? extends Node> scope) {
            for (Class<?> type : allInterfaces(clazz)) {
                addExtension(type.getName(), clazz.getName());
            }
        }
    }

    public ExtensionRegistry getExtensionRegistry() {
        return registry;
    }

    public void registerBridgeExtension(RVManifest.BridgeExtensionManifest manifest) {
        if (manifest.extensionClass != null) {
            for (Method method : manifest.extensionClass.getMethods()) {
                ActionFilter filter = method.getAnnotation(ActionFilter.class);
                if (filter != null) {
                    String name = filter.value().isEmpty() ? method.getName() : filter.value();
                    actions.put(name, new ActionMeta(manifest.extensionClassName, method.getName()));
                }
            }
        }
        if (manifest.rawActions != null) {
            for (String action : manifest.rawActions) {
                actions.put(action, new ActionMeta(manifest.extensionClassName, action));
            }
        }
        for (BridgeDSL dsl : manifest.bridgeDSLs) {
            actions.put(dsl.getJsApiName(), new ActionMeta(manifest.extensionClassName, dsl.getMethodName()));
        }
    }

    public void registerExtension(ExtensionMetaInfo info) {
        if (info.filter == null) {
            return;
        }
        for (String type : info.filter) {
            addExtension(type, info.extensionClass);
        }
    }

    private void addExtension(String type, String className) {
        List<String> list = extensionsByInterface.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            extensionsByInterface.put(type, list);
        }
        if (!list.contains(className)) {
            list.add(className);
        }
    }

    /** Registers an extension instance for one point interface (the node is where it serves; one app here). */
    public void registerExtensionByPoint(Node node, Class<?> point, Extension extension) {
        String key = extension.getClass().getName() + "@" + System.identityHashCode(extension);
        instances.put(key, extension);
        addExtension(point.getName(), key);
    }

    public ActionMeta findAction(String name) {
        return name == null ? null : actions.get(name);
    }

    /** The instance of a registered extension class; null when the class can't be loaded. */
    public Extension getExtension(String className) {
        Extension extension = instances.get(className);
        if (extension != null) {
            return extension;
        }
        synchronized (this) {
            extension = instances.get(className);
            if (extension == null) {
                try {
                    extension = (Extension) Class.forName(className).newInstance();
                    extension.onInitialized();
                    instances.put(className, extension);
                } catch (Throwable e) {
                    RVLogger.e(TAG, "can't create extension " + className, e);
                    return null;
                }
            }
        }
        return extension;
    }

    /** The registered extensions that implement the given interface. */
    public List<Extension> getExtensions(Class<?> type) {
        List<Extension> result = new ArrayList<>();
        List<String> names = extensionsByInterface.get(type.getName());
        if (names != null) {
            for (String name : names) {
                Extension extension = getExtension(name);
                if (type.isInstance(extension)) {
                    result.add(extension);
                }
            }
        }
        return result;
    }

    private static List<Class<?>> allInterfaces(Class<?> clazz) {
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            collect(c.getInterfaces(), result);
        }
        return result;
    }

    private static void collect(Class<?>[] types, List<Class<?>> out) {
        for (Class<?> type : types) {
            if (!out.contains(type)) {
                out.add(type);
                collect(type.getInterfaces(), out);
            }
        }
    }
}
