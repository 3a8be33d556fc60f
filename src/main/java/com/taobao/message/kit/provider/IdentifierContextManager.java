/*
 * Stores context objects in two levels, by identifier key and then context key, behind one lazily
 * created shared instance.
 */
package com.taobao.message.kit.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * Identifier Context对应不同的identifier各自的context
 */
public class IdentifierContextManager {

    public volatile static IdentifierContextManager mInstance = null;
    private Map<String, Map> map = new HashMap<>();
    //sender context
    public static final String SENDER = "SENDER";

    public static IdentifierContextManager getInstance() {
        // Double-checked locking with the volatile field: only the thread that wins the lock
        // creates the instance.
        if (mInstance == null) {
            synchronized (IdentifierContextManager.class) {
                if (mInstance == null) {
                    mInstance = new IdentifierContextManager();
                }
            }
        }
        return mInstance;
    }

    public void put(String identifierKey, String contextKey, Object context) {
        Map contextMap = map.get(identifierKey);
        // The inner map is created on an identifier's first put; a repeated context key overwrites
        // its value, and get returns null when either key is missing.
        if (contextMap == null) {
            contextMap = new HashMap<>();
            map.put(identifierKey, contextMap);
        }
        contextMap.put(contextKey, context);
    }

    public Object get(String identifierKey, String contextKey) {
        Map contextMap = map.get(identifierKey);
        if (contextMap == null) {
            return null;
        }
        return contextMap.get(contextKey);
    }
}
