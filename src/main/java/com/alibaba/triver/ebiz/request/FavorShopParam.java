/*
 * Builds the follow request for a shop account. The constructor takes the account id first, before
 * appId and bundle, unlike CheckShopFavoredStatusParam. toMap sends the id, the account type
 * converted to a string and a fixed origin tag.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class FavorShopParam extends RequestParams {
    private String mAccountId;
    private int accountType = 1;
    private String originBiz = "shoutao_miniapp";

    public FavorShopParam(String accountId, String appId, Bundle bundle) {
        super(appId, bundle);
        mAccountId = accountId;
        needLogin = true;
        api = "mtop.taobao.social.follow.weitao.add";
        version = "3.0";
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pubAccountId", mAccountId);
        params.put("accountType", String.valueOf(accountType));
        params.put("originBiz", originBiz);
        return params;
    }
}
