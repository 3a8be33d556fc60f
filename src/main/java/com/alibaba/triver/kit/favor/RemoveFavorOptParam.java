/*
 * Parameters for the remove-favorite request, sent as version 1.0 with the app id and fixed page
 * and app names. Unlike the add params it carries no spm. The skip-account-notice key is added
 * only when the flag is true.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class RemoveFavorOptParam extends RequestParams {

    private boolean skipNotifyAccount = false;

    public RemoveFavorOptParam(String appId, Bundle params,boolean skipNotifyAccount) {
        super(appId, params);
        this.version = "1.0";
        this.skipNotifyAccount = skipNotifyAccount;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        if (skipNotifyAccount) {
            map.put("skip_notify_account", true);
        }
        return map;
    }
}
