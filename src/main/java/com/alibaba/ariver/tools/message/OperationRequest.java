/*
 * Carries an operation message of any type with a JSON payload, tagged with the current device id
 * and app id from RVToolsManager. Instances can be reused through a static free list. obtain pops
 * a pooled object and refills every field, or constructs a new one when the pool is empty; recycle
 * clears the fields and pushes the object back. The pool is a singly linked stack through next,
 * guarded by sPoolSync and capped at MAX_POOL_SIZE.
 */
package com.alibaba.ariver.tools.message;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.fastjson.JSONObject;

/**
 * 操作类型请求
 */
public class OperationRequest extends BaseRequest {

    /**
     * Upper bound on pooled instances; a request recycled while 25 are already pooled is simply
     * dropped for garbage collection.
     */
    private static final int MAX_POOL_SIZE = 25;
    private static OperationRequest sPool;
    private static final Object sPoolSync = new Object();
    private static int sPoolSize = 0;

    private String deviceId;
    private String appId;
    private JSONObject data;
    /**
     * Link to the next pooled instance; it only has meaning while the object sits in the pool.
     */
    OperationRequest next;

    public OperationRequest(MessageType type, JSONObject data) {
        super(type);
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        this.deviceId = manager.getContext().getDeviceId();
        this.appId = manager.getCurrentAppId();
        this.data = data;
    }

    /**
     * toJSON
     *
     * @return JSONObject
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        json.put("messageType", getMessageType());
        json.put("deviceId", this.deviceId);
        json.put("appId", this.appId);
        json.put("data", this.data);
        return json;
    }

    /**
     * toJSONString
     *
     * @return String
     */
    public String toJSONString() {
        return this.toJSON().toJSONString();
    }

    /**
     * recycle
     */
    public void recycle() {
        // Fields are cleared before the pool lock is taken, so a pooled object holds no payload. A
        // caller must not use a request after recycling it, because obtain may hand the same
        // object to another caller.
        this.messageType = null;
        this.deviceId = null;
        this.appId = null;
        this.data = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * obtain
     *
     * @param type type
     * @param data data
     * @return OperationRequest
     */
    public static OperationRequest obtain(MessageType type, JSONObject data) {
        synchronized (sPoolSync) {
            if (null != sPool) {
                RVToolsManager manager = RVProxy.get(RVToolsManager.class);
                OperationRequest request = sPool;
                sPool = sPool.next;
                // Detaches the popped object so the returned request does not keep the rest of the
                // pool reachable.
                request.next = null;
                request.messageType = type;
                request.deviceId = manager.getContext().getDeviceId();
                request.appId = manager.getCurrentAppId();
                request.data = data;
                sPoolSize--;
                return request;
            }
        }
        return new OperationRequest(type, data);
    }
}
