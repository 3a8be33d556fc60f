// Stand-in for the UT analytics core's config manager: the configs the UT server sends back with an
// upload, kept by namespace.
package com.alibaba.analytics.core.config;

import java.util.HashMap;
import java.util.Map;

public class UTBaseConfMgr {
    private final Map<String, Map<String, String>> configs = new HashMap<>();

    public synchronized void updateAndDispatch(String namespace, Map<String, String> values) {
        configs.put(namespace, values == null ? new HashMap<String, String>() : new HashMap<>(values));
    }

    public synchronized String getConfig(String namespace, String key) {
        Map<String, String> values = configs.get(namespace);
        return values == null ? null : values.get(key);
    }
}
