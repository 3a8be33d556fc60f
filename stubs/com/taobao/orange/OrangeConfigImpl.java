// Stand-in for the Orange remote-config SDK's implementation: keeps the context it was started
// with (mContext, read by reflection in the tree's detector), the configs it holds (none arrive
// without the Orange server) and the listeners per namespace. As the SDK does once a namespace's
// config is loaded, a newly registered listener is told of it (here: the empty local config).
package com.taobao.orange;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrangeConfigImpl extends OrangeConfig {
    static final OrangeConfigImpl INSTANCE = new OrangeConfigImpl();

    volatile Context mContext;
    private OConfig config;
    private final Map<String, Map<String, String>> configs = new HashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new HashMap<>();

    @Override
    public void init(Context context, OConfig config) {
        this.mContext = context == null ? null : context.getApplicationContext();
        this.config = config;
    }

    @Override
    public void forceCheckUpdate() {
    }

    @Override
    public synchronized String getConfig(String namespace, String key, String defaultVal) {
        Map<String, String> map = configs.get(namespace);
        if (map == null || !map.containsKey(key)) {
            return defaultVal;
        }
        return map.get(key);
    }

    @Override
    public synchronized Map<String, String> getConfigs(String namespace) {
        Map<String, String> map = configs.get(namespace);
        return map == null ? null : new HashMap<>(map);
    }

    @Override
    public String getCustomConfig(String namespace, String defaultVal) {
        return defaultVal;
    }

    @Override
    public synchronized void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(namespace, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
                final String loaded = namespace;
                new Handler(Looper.getMainLooper()).post(() -> listener.onConfigUpdate(loaded, new HashMap<>()));
            }
        }
    }

    @Override
    public synchronized void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            listeners.remove(namespace);
        }
    }

    @Override
    public synchronized void unregisterListener(String[] namespaces, OConfigListener listener) {
        if (namespaces == null) {
            return;
        }
        for (String namespace : namespaces) {
            List<OConfigListener> list = listeners.get(namespace);
            if (list != null) {
                list.remove(listener);
            }
        }
    }
}
