// Stand-in for the Orange remote-config SDK: configs come from the Orange server, which is not
// here, so no namespace ever holds a config: getConfig answers the caller's default, getConfigs
// null, and no update reaches a listener.
package com.taobao.orange;

import android.content.Context;

import java.util.Map;

public abstract class OrangeConfig {
    public static OrangeConfig getInstance() {
        return OrangeConfigImpl.INSTANCE;
    }

    public abstract void init(Context context, OConfig config);

    public abstract void forceCheckUpdate();

    public abstract String getConfig(String namespace, String key, String defaultVal);

    public abstract Map<String, String> getConfigs(String namespace);

    public abstract String getCustomConfig(String namespace, String defaultVal);

    public abstract void registerListener(String[] namespaces, OConfigListener listener, boolean append);

    public abstract void unregisterListener(String[] namespaces);

    public abstract void unregisterListener(String[] namespaces, OConfigListener listener);
}
