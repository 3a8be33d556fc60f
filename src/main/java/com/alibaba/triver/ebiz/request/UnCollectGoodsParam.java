/*
 * Builds the item-removal request for one item id, with a fixed collection type, and marks it as
 * needing login.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class UnCollectGoodsParam extends RequestParams {
    private String mItemId;
    /**
     * Sent as the string "1", not as an int, because toMap converts it with String.valueOf.
     */
    private int mFavType = 1;

    public UnCollectGoodsParam(String ttid, Bundle bundleData, String itemId) {
        super(ttid, bundleData);
        this.mItemId = itemId;
        needLogin = true;
        api = "com.taobao.mcl.fav.delCollects";
        version = "1.0";
    }

    @Override
    public Map<String, Object> toMap() {
        HashMap<String, Object> tempMap = new HashMap<>();
        // The "itemIds" key carries the single id exactly as the caller passed it, and null is
        // allowed.
        tempMap.put("itemIds", mItemId);
        tempMap.put("favType", String.valueOf(mFavType));
        return tempMap;
    }
}
