/*
 * Lazily creates one shared AMapLocationClient and reuses it; destroy stops and releases it and
 * clears the field, so the next getClient builds a new one.
 */
package com.alibaba.triver.basic.api;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

public class AMapLocationClientManager {

    private AMapLocationClient client;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static AMapLocationClientManager instance;

    public static AMapLocationClientManager getInstance() {
        if (instance == null) {
            synchronized (AMapLocationClientManager.class) {
                if (instance == null) {
                    instance = new AMapLocationClientManager();
                }
            }
        }
        return instance;
    }

    private AMapLocationClientManager() {
    }

    public AMapLocationClient getClient(Context context) {
        // With a null context and no client yet, this returns null.
        if (context != null && client == null) {
            client = new AMapLocationClient(context);
        }
        return client;
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public void destroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
