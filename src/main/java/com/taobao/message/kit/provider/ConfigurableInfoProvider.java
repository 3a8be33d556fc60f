/*
 * Typed config lookup with a fallback value, plus per-group listeners that are notified on
 * updates.
 */
package com.taobao.message.kit.provider;

import com.taobao.message.kit.ConfigurableInfoUpdateListener;

/**
 * 可动态更新的配置
 */
public interface ConfigurableInfoProvider {
    <T> T getConfig(String groupName, String key, T defaultVal);

    void registerConfigUpdateListener(String groupName, ConfigurableInfoUpdateListener callback);
}
