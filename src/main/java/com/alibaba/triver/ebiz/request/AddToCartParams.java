/*
 * Describes the add-to-cart request. The constructor fixes the API name, version and login flag,
 * and toMap sends the two public string fields, which go out as null if callers leave them unset.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class AddToCartParams extends RequestParams {
    public String itemIds = null;
    public String exts = null;

    public AddToCartParams(String appId, Bundle bundle) {
        super(appId, bundle);
        api = "mtop.tmall.retail.cart.new.add";
        version = "1.0";
        needLogin = true;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("itemIds", itemIds);
        params.put("exts", exts);
        return params;
    }
}
