/*
 * Parameters for the add-favorite request, built into a map with the app id and fixed page and app
 * names. An optional source spm is added as pre_spm_id only when it is non-empty. A
 * skip-account-notice flag is added only when true, so a false value sends no key at all.
 */
package com.alibaba.triver.kit.favor;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AddFavorOptParam extends RequestParams {

    private String spm;

    private boolean skipNotifyAccount = false;

    public AddFavorOptParam(String appId, Bundle params, String spm, boolean skipNotifyAccount) {
        super(appId, params);
        this.version = "1.0";
        this.spm = spm;
        this.skipNotifyAccount = skipNotifyAccount;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("miniapp_id", getAppId());
        map.put("page_name", "miniapp_client_container");
        map.put("app_name", "miniapp_client_container");
        // Null or empty spm leaves pre_spm_id out of the map.
        if (!TextUtils.isEmpty(spm)) {
            map.put("pre_spm_id", spm);
        }
        map.put("spm_id", "miniapp_page");
        if (skipNotifyAccount) {
            map.put("skip_notify_account", true);
        }
        return map;
    }
}
