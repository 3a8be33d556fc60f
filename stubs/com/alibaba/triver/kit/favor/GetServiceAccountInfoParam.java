// Stand-in for the Triver kit's service-account request parameters.
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetServiceAccountInfoParam extends RequestParams {
    public GetServiceAccountInfoParam(String appId, Bundle params) {
        super(appId, params);
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        return map;
    }
}
