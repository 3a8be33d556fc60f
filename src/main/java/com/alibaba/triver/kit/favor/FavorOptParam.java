/*
 * Parameters for the favorite check, sent as version 1.0 with the app id and the same fixed page
 * and app names used by the add and remove params.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class FavorOptParam extends RequestParams {

    public FavorOptParam(String appId, Bundle params) {
        super(appId, params);
        this.version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        return map;
    }
}
