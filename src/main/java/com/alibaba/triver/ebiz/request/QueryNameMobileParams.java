/*
 * Fixes the API, version and needLogin flag for the name-and-mobile query; it sends no business
 * fields.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class QueryNameMobileParams extends RequestParams {

    public QueryNameMobileParams(String ttid, Bundle bundleData) {
        super(ttid, bundleData);
        api = "mtop.taobao.wlc.getNamaAndMobile";
        version = "1.0";
        needLogin = true;
    }

    @Override
    public Map<String, Object> toMap() {
        // The map is always empty, and a new one is created on each call.
        return new HashMap<>();
    }
}
