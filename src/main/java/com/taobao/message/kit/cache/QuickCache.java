/*
 * Unbounded map cache; every method locks on the instance.
 */
package com.taobao.message.kit.cache;

import java.util.HashMap;

/**
 * 不限数量、不过期的缓存
 */
public class QuickCache<K, V> extends Cache<K, V> {
    private final HashMap<K, V> map = new HashMap<>();

    public QuickCache(String keyImpl) {
        // The 0 passed as the max count is never consulted, because put performs no eviction.
        super(keyImpl, 0);
    }

    @Override
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        map.put(key, value);
    }

    @Override
    public synchronized void clear() {
        // Each value goes through ifClearable before the map is emptied.
        for (V value : map.values()) {
            ifClearable(value);
        }
        map.clear();
    }
}
