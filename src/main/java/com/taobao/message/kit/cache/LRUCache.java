/*
 * Size-bounded cache over an access-ordered map. Each value is stamped with the time it was put,
 * and a read drops any value the base class's time check rejects.
 */
package com.taobao.message.kit.cache;

import com.taobao.message.kit.util.TimeStamp;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 最近最少使用：超过最大数量时淘汰最久未访问的；有时效时过期的值视为不存在
 */
public class LRUCache<K, V> extends Cache<K, V> {
    /**
     * The final argument true orders entries by access, so get moves a key to the tail and the
     * head is always the least recently used entry.
     */
    private final LinkedHashMap<K, Entry<V>> map = new LinkedHashMap<>(16, 0.75f, true);

    private static class Entry<V> implements Serializable {
        final V value;
        final long time;

        Entry(V value, long time) {
            this.value = value;
            this.time = time;
        }
    }

    public LRUCache(String keyImpl, int maxCount, long timeLimit) {
        super(keyImpl, maxCount, timeLimit);
    }

    @Override
    public synchronized V get(K key) {
        Entry<V> entry = map.get(key);
        if (entry == null) {
            return null;
        }
        // Expired entries are removed and cleaned up only when read; entries that are never read
        // stay until they are evicted or cleared.
        if (isTimeInvalid(entry.time, Long.MAX_VALUE)) {
            map.remove(key);
            ifClearable(entry.value);
            return null;
        }
        return entry.value;
    }

    @Override
    public synchronized void put(K key, V value) {
        map.put(key, new Entry<>(value, TimeStamp.getCurrentTimeStamp()));
        Iterator<Map.Entry<K, Entry<V>>> it = map.entrySet().iterator();
        // With maxCount 2: put a, put b, get a, then put c evicts b, because reading a moved it
        // behind b.
        while (map.size() > mMaxCount && it.hasNext()) {
            ifClearable(it.next().getValue().value);
            it.remove();
        }
    }

    @Override
    public synchronized void clear() {
        for (Entry<V> entry : map.values()) {
            ifClearable(entry.value);
        }
        map.clear();
    }
}
