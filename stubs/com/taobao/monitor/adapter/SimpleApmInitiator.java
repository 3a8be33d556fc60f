// Stand-in for the Taobao APM monitor's initiator: page-performance collection that reports to
// the APM server, which is not here; init keeps the parameters and does nothing else.
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SimpleApmInitiator {
    private final Map<String, Object> params = new HashMap<>();

    public void init(Application application, HashMap<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }
}
