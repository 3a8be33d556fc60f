/*
 * Holds the inputs of a keyword POI search and turns them into the request's parameter map. The
 * API name and version are fixed in the constructor.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class PoiKeywordReq extends RequestParams {

    public long page = 0;
    public long offset = 0;
    public boolean extensions = false;
    public String key = null;
    public String city = null;

    public PoiKeywordReq(String ttid, Bundle bundleData) {
        super(ttid, bundleData);
        // These are assigned after super(...) returns, so they are the values in place once
        // construction ends.
        api = "mtop.taobao.life.poi.keywordSearch";
        version = "2.0";
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("page", page);
        tempMap.put("offset", offset);
        tempMap.put("extensions", extensions);
        // key and city default to null and go into the map as null values, which HashMap accepts.
        // page and offset are boxed to Long.
        tempMap.put("key", key);
        tempMap.put("city", city);
        return tempMap;
    }
}
