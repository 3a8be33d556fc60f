/*
 * Called with the group name and its key-to-value map after an update.
 */
package com.taobao.message.kit;

import java.util.Map;

/**
 * 配置组更新回调
 */
public interface ConfigurableInfoUpdateListener {
    void onConfigUpdate(String groupName, Map<String, String> configs);
}
