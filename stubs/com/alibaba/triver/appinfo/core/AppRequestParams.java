// Stand-in for the Triver app-info module's request: the main app (id, version), other apps, the launch url
// and params, and the scene (not online: trial/debug; needCache: keep the answer).
package com.alibaba.triver.appinfo.core;

import android.os.Bundle;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class AppRequestParams {
    public Pair<String, String> mainRequest;
    public Map<String, String> extRequest;
    public String oriUrl;
    public JSONObject params;
    public Bundle startParams;
    public String mainRequestType;
    public boolean notOnline;
    public boolean needCache;

    /** Every app asked for (the main one first), app id to version. */
    public Map<String, String> getRequests() {
        Map<String, String> requests = new java.util.LinkedHashMap<>();
        if (mainRequest != null) {
            requests.put(mainRequest.first, mainRequest.second);
        }
        if (extRequest != null) {
            requests.putAll(extRequest);
        }
        return requests;
    }
}
