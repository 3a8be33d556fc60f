/*
 * Keeps one process-wide instance that maps an update type to its registered listener. It also
 * records, per type, whether that type's update info is still valid. Both maps are touched only
 * while holding the instance lock.
 */
package com.taobao.update.datasource;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新数据源：按类型登记的更新处理方，以及各类型是否仍有有效的更新信息
 */
public class UpdateDataSource {
    private static final UpdateDataSource instance = new UpdateDataSource();
    private final Map<String, UpdateListener> listeners = new HashMap<>();
    private final Map<String, Boolean> validInfo = new HashMap<>();

    public static UpdateDataSource getInstance() {
        return instance;
    }

    public synchronized void registerListener(String type, UpdateListener listener) {
        // Registering again for the same type replaces the earlier listener.
        listeners.put(type, listener);
    }

    /** 该类型的更新信息已处理，不再有效 */
    public synchronized void invalidUpdateInfo(String type) {
        validInfo.put(type, false);
    }
}
