/*
 * Carries a position, a result count and an extensions flag for the nearby POI search, and exposes
 * them as the request map.
 */
package com.alibaba.triver.ebiz.request;

import android.os.Bundle;

import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class PoiNearbyReq extends RequestParams {
    /**
     * All four fields start at zero or false and are sent unchanged if the caller never sets them.
     * An unset position therefore goes out as latitude 0.0 and longitude 0.0.
     */
    public long count = 0;
    public double longitude = 0.0;
    public double latitude = 0.0;
    public boolean extensions = false;

    public PoiNearbyReq(String ttid, Bundle bundleData) {
        super(ttid, bundleData);
        api = "mtop.taobao.life.poi.nearbySearch";
        version = "2.0";
    }


    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> tempMap = new HashMap<>();
        tempMap.put("count", count);
        tempMap.put("longitude", longitude);
        tempMap.put("latitude", latitude);
        tempMap.put("extensions", extensions);
        return tempMap;
    }
}
