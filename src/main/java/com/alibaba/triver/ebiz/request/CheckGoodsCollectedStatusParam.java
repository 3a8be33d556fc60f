/*
 * Builds the request that checks whether one item is collected. The constructor stores the item id
 * and fixes the API, version and login requirement, and toMap sends the id together with the
 * favorite type.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class CheckGoodsCollectedStatusParam extends RequestParams {
    private String mItemId;
    private int mFavType = 1;//请用数字1，请固定传1，代表商品收藏

    public CheckGoodsCollectedStatusParam(String appId, Bundle bundle, String itemId) {
        super(appId, bundle);
        mItemId = itemId;
        needLogin = true;
        api = "com.taobao.mcl.fav.checkcollect";
        version = "2.0";
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("itemId", mItemId);
        // The type is sent as text, so it goes out as "1" rather than as a number.
        params.put("favType", String.valueOf(mFavType));
        return params;
    }
}
