// Stand-in for the Ariver kernel's remote config service.
package com.alibaba.ariver.kernel.common.service;

public interface RVConfigService {
    boolean getConfigBoolean(String key, boolean defaultValue);

    String getConfig(String key, String defaultValue);

    /** Told a config's new value. */
    interface OnConfigChangeListener {
        void onChange(String value);
    }

    /** The value now; this stand-in pushes no later changes to the listener. */
    default String getConfig(String key, String defaultValue, OnConfigChangeListener listener) {
        return getConfig(key, defaultValue);
    }

    /** The config parsed as a JSON object, or null when it is missing or not one. */
    default com.alibaba.fastjson.JSONObject getConfigJSONObject(String key) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(getConfig(key, null));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The config parsed as a JSON array, or null when it is missing or not one. */
    default com.alibaba.fastjson.JSONArray getConfigJSONArray(String key) {
        try {
            return com.alibaba.fastjson.JSON.parseArray(getConfig(key, null));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The stand-in keeps no per-process cache: reads go to the config itself. */
    default String getConfigWithProcessCache(String key, String defaultValue) {
        return getConfig(key, defaultValue);
    }

    default void putConfigCache(String key, String value) {
    }

    default void clearProcessCache() {
    }
}
