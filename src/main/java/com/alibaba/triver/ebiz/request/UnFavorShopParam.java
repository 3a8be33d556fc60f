/*
 * Builds the follow-removal request for one account id, adding a fixed account type and origin tag
 * to the parameters.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class UnFavorShopParam extends RequestParams {

    private int accountType = 1;
    /**
     * Both defaults are private and have no setters, so every request sends accountType "1" and
     * this same originBiz value.
     */
    private String originBiz = "shoutao_miniapp";
    private String mAccountId;

    public UnFavorShopParam(String ttid, Bundle bundleData, String accountId) {
        super(ttid, bundleData);
        this.mAccountId = accountId;
        needLogin = true;
        api = "mtop.taobao.weitao.follow.remove";
        version = "3.0";
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String, Object> tempMap = new HashMap<>();
        tempMap.put("pubAccountId", mAccountId);
        // The account type is converted to a string, so the map holds "1" rather than an Integer.
        tempMap.put("accountType", String.valueOf(accountType));
        tempMap.put("originBiz", originBiz);
        return tempMap;
    }
}
