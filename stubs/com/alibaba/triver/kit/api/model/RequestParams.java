// Stand-in for the Triver kit API's RequestParams: an MTOP request (api, version, its parameters).
package com.alibaba.triver.kit.api.model;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract class RequestParams {
    public String api;
    public String version;
    public boolean needLogin;
    public List<String> ignoreParams;
    protected String appId;
    protected Bundle startParams;

    public RequestParams(String appId, Bundle startParams) {
        this.appId = appId;
        this.startParams = startParams;
    }

    public String getAppId() {
        return appId;
    }

    public abstract Map<String, Object> toMap();
}
