// Stand-in for the Ariver app API's SendMtopParams: one MTOP call (api, version, data, headers) made for an app.
package com.alibaba.ariver.app.api.mtop;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SendMtopParams {
    public String api;
    public String v;
    public boolean needLogin;
    public final String appId;
    public final Bundle startParams;
    private final JSONObject data = new JSONObject();
    private Map<String, String> headers = new HashMap<>();

    public SendMtopParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public void addData(String key, Object value) {
        data.put(key, value);
    }

    public JSONObject getData() {
        return data;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
