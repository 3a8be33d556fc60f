/*
 * Runs the nearby POI search built from PoiNearbyReq. A success body is mapped to PoiNearbyRspData
 * through its "data" entry, and a failure body is reduced to its "data" object for the listener's
 * failure side.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class PoiNearby extends AsyncRequestClient<PoiNearbyReq, PoiNearbyRspData, JSONObject> {

    public PoiNearby(PoiNearbyReq params,
                     CommonListener<PoiNearbyRspData, JSONObject> listener) {
        super(params, listener);
    }


    @Override
    protected PoiNearbyRspData configSuccessResponse(byte[] content) {
        // A null content array throws here, before any null check is reached.
        JSONObject infoJson = JSONObject.parseObject(new String(content));
        PoiNearbyRspData infoModel = null;
        if (infoJson != null) {
            // If "data" is missing or null, infoModel stays null, and null is what the caller
            // receives as the success value.
            String data = infoJson.getString("data");
            if (null != data) {
                infoModel = JSONObject.parseObject(data,
                        PoiNearbyRspData.class);
            }
        }
        return infoModel;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] content) {
        // getJSONObject returns the nested "data" object itself. It returns null when that key is
        // absent. Other fields of the error body are not kept.
        JSONObject errorJson = JSONObject.parseObject(new String(content));
        JSONObject data = null;
        if (null != errorJson) {
            data = errorJson.getJSONObject("data");
        }
        return data;
    }
}
