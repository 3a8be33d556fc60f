/*
 * Builds the follow-status query for one public account id, which the constructor takes as its
 * third argument. The constructor also fixes the API, version and login requirement, and toMap
 * sends the id along with an account type that is already held as a string.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class CheckShopFavoredStatusParam extends RequestParams {
    private String mPubAccountId;
    private String accountType = "1";

    public CheckShopFavoredStatusParam(String appId, Bundle bundle, String mAccountId) {
        super(appId, bundle);
        mPubAccountId = mAccountId;
        needLogin = true;
        api = "mtop.cybertron.follow.detail";
        version = "2.0";
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pubAccountId", mPubAccountId);
        params.put("accountType", accountType);
        return params;
    }
}
