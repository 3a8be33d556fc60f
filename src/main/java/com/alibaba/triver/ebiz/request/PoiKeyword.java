/*
 * Runs the keyword POI search described by PoiKeywordReq and converts its replies for the
 * CommonListener passed to the constructor. A success body yields the object under its "data" key,
 * bound to PoiKeywordRspData. A failure body yields that same "data" object as raw JSON.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class PoiKeyword extends AsyncRequestClient<PoiKeywordReq, PoiKeywordRspData, JSONObject> {

    public PoiKeyword(PoiKeywordReq params,
                      CommonListener<PoiKeywordRspData, JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected PoiKeywordRspData configSuccessResponse(byte[] content) {
        // Decodes with the platform default charset. Content must be non-null, because new
        // String(null) throws NullPointerException.
        JSONObject infoJson = JSONObject.parseObject(new String(content));
        PoiKeywordRspData infoModel = null;
        if (infoJson != null) {
            // getString returns a nested object as JSON text, so {"data":{...}} gives "{...}",
            // which is then parsed a second time into the model. If the body has no "data" key,
            // the method returns null.
            String data = infoJson.getString("data");
            if (null != data) {
                infoModel = JSONObject.parseObject(data,
                        PoiKeywordRspData.class);
            }
        }
        return infoModel;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] content) {
        JSONObject errorJson = JSONObject.parseObject(new String(content));
        JSONObject data = null;
        if (null != errorJson) {
            data = errorJson.getJSONObject("data");
        }
        return data;
    }
}
