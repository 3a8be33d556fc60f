/*
 * Turns the add-to-favorites response into a Boolean for the listener.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class CollectGoodsClient extends AsyncRequestClient<CollectGoodsParam, Boolean, Boolean> {

    public CollectGoodsClient(CollectGoodsParam collectGoodsParams, CommonListener<Boolean, Boolean> listener) {
        super(collectGoodsParams, listener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] responseBytes) {
        try {
            if (responseBytes == null || responseBytes.length == 0) {
                return null;
            }
            String response = new String(responseBytes);
            JSONObject responseJson = JSON.parseObject(response);
            JSONObject dataJson = responseJson.getJSONObject("data");
            // Only the presence of a "data" object is checked; even an empty one counts, and its
            // content is not read. Success gives true, while empty bytes, missing data or a parse
            // error give null rather than false.
            if (dataJson != null) {
                return true;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Boolean configFailureResponse(byte[] responseBytes) {
        // Failure bodies are ignored, and null is delivered.
        return null;
    }
}
