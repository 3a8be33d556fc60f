/*
 * Turns an async request into a round trip: asyncRequest gives the subclass a wrapper listener,
 * which stores the caller's listener in the result map under resultListener and passes the map to
 * onResponse; onResponse takes the listener back out and calls it with that same map. Sync
 * requests go straight to onSyncRequest.
 */
package com.taobao.message.kit.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Base {@link IBaseConnectionAdapter} that delegates requests to subclasses
 * and hands async results back to the caller's listener.
 */
public abstract class MtopConnectionAdapter implements IBaseConnectionAdapter {

    public static final String REQ_MODE_GET = "get";
    public static final String REQ_MODE_POST = "post";

    /**
     * Initialize connector
     */
    public MtopConnectionAdapter() {
    }

    @Override
    public void asyncRequest(Map<String, Object> request, IResultListener resultListener) {
        onAsyncRequest(request, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> data) {
                // A null result gets a fresh map so the listener can still travel to onResponse.
                if (null == data) {
                    data = new HashMap<>();
                }
                data.put("resultListener", resultListener);
                MtopConnectionAdapter.this.onResponse(code, data);
            }
        });
    }

    public abstract void onAsyncRequest(Map<String, Object> request, IResultListener resultListener);

    @Override
    public void onResponse(int code, Map<String, Object> result) {
        if (null != result) {
            // A map without a listener under this key is dropped silently.
            Object listener = result.get("resultListener");
            if (listener instanceof IResultListener) {
                ((IResultListener) listener).onResult(code, result);
            }
        }
    }

    @Override
    public Map<String, Object> syncRequest(Map<String, Object> request) {
        return onSyncRequest(request);
    }

    public abstract Map<String, Object> onSyncRequest(Map<String, Object> request);


    @Override
    public void onReceive(String type, Map<String, Object> data) {

    }

}
