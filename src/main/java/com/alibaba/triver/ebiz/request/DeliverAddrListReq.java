/*
 * Describes the delivery-address list query, with a fixed API, version and login requirement, plus
 * three public numeric filters that default to zero. The filters go into the map as boxed numbers
 * rather than strings, so zeros are sent even when a caller sets nothing.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class DeliverAddrListReq extends RequestParams {
    public long storeid = 0;
    public long maxCount = 0;
    public int business = 0;

    public DeliverAddrListReq(String appId, Bundle bundle) {
        super(appId, bundle);
        api = "mtop.taobao.life.getDeliverAddrListByUserIdAndStoreId";
        version = "2.0";
        needLogin = true;
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeid", storeid);
        params.put("maxCount", maxCount);
        params.put("business", business);
        return params;
    }
}
