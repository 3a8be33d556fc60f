/*
 * Removes a shop follow described by UnFavorShopParam. On success, it returns the "data" object
 * re-serialized as a JSON string. The failure value is always null.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class UnFavorShopClient extends AsyncRequestClient<UnFavorShopParam, String, String> {

    public UnFavorShopClient(UnFavorShopParam params, CommonListener<String, String> listener) {
        super(params, listener);
    }

    @Override
    protected String configSuccessResponse(byte[] content) {
        String result = null;
        try {
            if (content == null || content.length == 0) {
                return result;
            }
            JSONObject resultJson = JSON.parseObject(new String(content));
            // If the body parses to null, the NullPointerException here is caught, and null is
            // returned.
            JSONObject data = resultJson.getJSONObject("data");
            if (data == null) {
                return result;
            }

            // Returns text rather than an object, so {"data":{"x":1}} comes back as the string
            // {"x":1}, which the listener must parse itself if it needs fields.
            result = data.toString();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected String configFailureResponse(byte[] content) {
        return null;
    }
}
