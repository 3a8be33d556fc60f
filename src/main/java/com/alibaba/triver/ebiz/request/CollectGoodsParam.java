/*
 * Builds the add-to-favorites request for one item id, with the API, version and login requirement
 * fixed in the constructor. toMap sends the id and the favorite type converted to the string "1".
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class CollectGoodsParam extends RequestParams {
    private String mItemId;
    private int mFavType = 1;//请用数字1，请固定传1，代表商品收藏

    public CollectGoodsParam(String appId, Bundle bundle, String itemId) {
        super(appId, bundle);
        mItemId = itemId;
        needLogin = true;
        api = "com.taobao.mcl.fav.addCollect";
        version = "2.0";
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("itemId", mItemId);
        params.put("favType", String.valueOf(mFavType));
        return params;
    }
}
