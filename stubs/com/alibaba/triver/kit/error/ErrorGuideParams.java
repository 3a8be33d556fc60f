// Stand-in for the Triver kit's error-guide request parameters.
package com.alibaba.triver.kit.error;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ErrorGuideParams extends RequestParams {
    public String errorCode;

    public ErrorGuideParams(String appId, Bundle params) {
        super(appId, params);
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", getAppId());
        map.put("errorCode", errorCode);
        return map;
    }
}
