/*
 * Routes each received message to the single receiver registered for its type; a later
 * registration for the same type replaces the earlier one, and a message whose type has no
 * receiver is dropped.
 */
package com.taobao.message.kit.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Base {@link IBaseConnectionAdapter} that dispatches received messages
 * to the receiver registered for their type.
 */
public abstract class AccsConnectionAdapter implements IBaseConnectionAdapter {
    private Map<String, IConnectionReceiver> receiverMap = new HashMap<>();

    @Override
    public void asyncRequest(Map<String, Object> params, IResultListener listener) {

    }

    @Override
    public void onResponse(int code, Map<String, Object> params) {

    }

    /**
     * Synchronized with onReceive, so a dispatch never sees the map mid-update; a null receiver is
     * ignored.
     */
    public synchronized void registerReceiver(String type, IConnectionReceiver receiver) {
        if (receiver != null) {
            receiverMap.put(type, receiver);
        }
    }

    @Override
    public synchronized void onReceive(String type, Map<String, Object> data) {
        IConnectionReceiver receiver = receiverMap.get(type);
        if (receiver != null) {
            receiver.onReceive(type, data);
        }
    }

}
