/*
 * Unbounded in-memory map cache that keeps entries until invalid clears them all.
 */
package com.taobao.message.kit.cache;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForeverMemoryCache<KEY, VALUE> implements MemoryCache<KEY, VALUE> {
    private Map<KEY, VALUE> cacheMap = new ConcurrentHashMap<KEY, VALUE>();

    @Override
    public void put(KEY key, VALUE value) {
        // ConcurrentHashMap rejects null keys and values, so such puts are skipped silently.
        if (null == key || null == value) {
            return;
        }

        cacheMap.put(key, value);
    }

    @Override
    public VALUE get(KEY key) {
        if (null == key) {
            return null;
        }

        return cacheMap.get(key);
    }

    @Override
    public int size() {
        return cacheMap.size();
    }

    @Override
    public void invalid() {
        cacheMap.clear();
    }

    @Override
    public Collection<VALUE> valueSet() {
        // A live view, so later puts and invalid show through it.
        return cacheMap.values();
    }
}
