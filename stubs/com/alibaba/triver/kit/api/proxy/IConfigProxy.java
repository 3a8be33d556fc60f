// Stand-in for the Triver kit API's remote-config proxy.
package com.alibaba.triver.kit.api.proxy;

import java.util.Map;

public interface IConfigProxy {
    interface ConfigListener {
        void onConfigUpdate(Map<String, String> configs);
    }

    Map<String, String> getConfigsByGroup(String group);

    String getConfigsByGroupAndName(String group, String name, String defaultValue);

    String getCustomConfigsByGroup(String group);

    void registerListener(String key, ConfigListener listener);

    void unregisterListener(String key, ConfigListener listener);
}
