/*
 * Contract for an in-memory key-value cache with size, invalidation and a view of all values.
 */
package com.taobao.message.kit.cache;

import java.util.Collection;

/**
 * 纯内存缓存
 */
public interface MemoryCache<KEY, VALUE> {
    void put(KEY key, VALUE value);

    VALUE get(KEY key);

    int size();

    void invalid();

    Collection<VALUE> valueSet();
}
