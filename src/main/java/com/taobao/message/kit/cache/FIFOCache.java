/*
 * Size-bounded cache over an insertion-ordered map; every method locks on the instance.
 */
package com.taobao.message.kit.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 先进先出：超过最大数量时淘汰最早放入的
 */
public class FIFOCache<K, V> extends Cache<K, V> {
    private final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public FIFOCache(String keyImpl, int maxCount) {
        super(keyImpl, maxCount);
    }

    @Override
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Override
    public synchronized void put(K key, V value) {
        // Replacing an existing key keeps its original slot, so putting it again does not protect
        // it from eviction.
        map.put(key, value);
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        // Walks from the oldest entry. With maxCount 2, putting a, b and c drops a and passes its
        // value to ifClearable.
        while (map.size() > mMaxCount && it.hasNext()) {
            ifClearable(it.next().getValue());
            it.remove();
        }
    }

    @Override
    public synchronized void clear() {
        for (V value : map.values()) {
            ifClearable(value);
        }
        map.clear();
    }
}
