/*
 * Turns add-to-cart responses into a string for the listener.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class AddToCartClient extends AsyncRequestClient<AddToCartParams, String, String> {

    public AddToCartClient(AddToCartParams bizParams, CommonListener<String, String> listener) {
        super(bizParams, listener);
    }

    @Override
    protected String configSuccessResponse(byte[] responseBytes) {
        try {
            // Empty or missing bytes, a body that is not JSON, or a missing "data" object all give
            // null. Parse exceptions are swallowed, so the listener cannot tell these cases apart.
            // On success the data object is serialized back to a JSON string.
            if (responseBytes == null || responseBytes.length == 0) {
                return null;
            }
            String response = new String(responseBytes);
            JSONObject responseJson = JSON.parseObject(response);
            JSONObject data = responseJson.getJSONObject("data");
            if (data != null) {
                return data.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected String configFailureResponse(byte[] responseBytes) {
        // Failure bodies are not parsed, so the listener always receives null here.
        return null;
    }
}
