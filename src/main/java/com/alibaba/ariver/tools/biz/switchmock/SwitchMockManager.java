/*
 * Keeps config values that a connected tools server pushes to override local switches. init
 * registers a persistent SWITCH_MOCK handler on the shared WebSocketWrapper, but only when the
 * tools run in NETWORK start mode. Each message carries one key and one value, which go into a key
 * set and a value map. Callers ask needInterceptConfig first and, when it is true, read the value
 * with the getter for the type they expect. The getters accept either the native JSON type or a
 * string that they convert.
 */
package com.alibaba.ariver.tools.biz.switchmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manage the mock switches.
 */
public class SwitchMockManager {

    private static volatile SwitchMockManager sInstance;

    private SwitchMockManager() {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    public static SwitchMockManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchMockManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchMockManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps each key to its last received value; a later message for the same key replaces the
     * earlier value.
     */
    private Map<String, Object> mMockedKeysMap = new ConcurrentHashMap<>();
    /**
     * Holds every key that has ever been mocked, and entries are never removed. Every access locks
     * on the set itself because HashSet is not thread-safe.
     */
    private final Set<String> mMockedKeysSet = new HashSet<>();

    public void init() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // In any other start mode no handler is registered, so nothing is ever mocked and
        // needInterceptConfig stays false.
        if (toolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK,
                new ResponseHandler() {
                    @Override
                    public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String msg) {
                        BaseResponse response = BaseResponse.parseFromMessage(msg);
                        onReceiveSwitchMockConfig(response.getData());
                    }

                    @Override
                    public void onWebSocketClose() {}

                    @Override
                    public boolean needKeep() { // keep the handler after each message
                        return true;
                    }
                });
        }
    }

    private void onReceiveSwitchMockConfig(JSONObject jsonObject) {
        String key = jsonObject.getString("key");
        Object valObj = jsonObject.get("value");
        synchronized (mMockedKeysSet) {
            mMockedKeysSet.add(key);
        }
        mMockedKeysMap.put(key, valObj);
    }

    public boolean needInterceptConfig(String key) {
        synchronized (mMockedKeysSet) {
            return mMockedKeysSet.contains(key);
        }
    }

    public String getMockedString(String key) {
        Object valObj = mMockedKeysMap.get(key);
        return (String) valObj;
    }

    /**
     * A string counts as true only for "true" in any case, so "TRUE" gives true and "yes" or "1"
     * give false. Any other value must be a Boolean, and an absent key yields null, which makes
     * the unboxing throw.
     */
    public boolean getMockedBoolean(String key) {
        Object valObj = mMockedKeysMap.get(key);
        if (valObj instanceof String) {
            return "true".equalsIgnoreCase((String) valObj);
        }
        return (boolean) valObj;
    }

    public JSONObject getMockedJSONObject(String key) {
        Object valObj = mMockedKeysMap.get(key);
        // A string value is parsed as JSON text on every call; a value already delivered as an
        // object is returned as is.
        if (valObj instanceof String) {
            return JSON.parseObject((String) valObj);
        }
        return (JSONObject) valObj;
    }

    public JSONArray getMockedJSONArray(String key) {
        Object valObj = mMockedKeysMap.get(key);
        if (valObj instanceof String) {
            return JSON.parseArray((String) valObj);
        }
        return (JSONArray) valObj;
    }


}
