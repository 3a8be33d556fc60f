/*
 * Keeps connection adapters by integer id in a ConcurrentHashMap, so registration and lookup need
 * no extra locking. One instance is built eagerly in the nested holder and returned through the
 * base class's getLazy, for which costlyIdempotentOperation returns that instance unchanged.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.core.BaseLazySingleInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * connection adapter manager,maintain all connection adapters
 */
public class ConnectionAdapterManager extends BaseLazySingleInstance<ConnectionAdapterManager> {
    private Map<Integer, IBaseConnectionAdapter> mConnectionAdapterMap = new ConcurrentHashMap<>();

    public static ConnectionAdapterManager instance() {
        return SingletonHolder.instance.getLazy();
    }

    @Override
    protected ConnectionAdapterManager costlyIdempotentOperation() {
        return this;
    }

    private static class SingletonHolder {
        private static ConnectionAdapterManager instance = new ConnectionAdapterManager();
    }

    /**
     * register connection adapter to connection manager
     */
    public void registerConnection(int id, IBaseConnectionAdapter adapterImpl) {
        // Same id replaces the earlier adapter; a null adapter throws NullPointerException, as
        // ConcurrentHashMap rejects null values.
        mConnectionAdapterMap.put(id, adapterImpl);
    }

    /**
     * get connection adapter by id
     */
    public IBaseConnectionAdapter getConnection(int id) {
        return mConnectionAdapterMap.get(id);
    }

}
