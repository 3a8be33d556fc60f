/*
 * Turns the follow-shop response into text for the listener.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class FavorShopClient extends AsyncRequestClient<FavorShopParam, String, String> {

    public FavorShopClient(FavorShopParam param, CommonListener<String, String> listener) {
        super(param, listener);
    }

    @Override
    protected String configSuccessResponse(byte[] responseBytes) {
        try {
            if (responseBytes == null || responseBytes.length == 0) {
                return null;
            }
            String response = new String(responseBytes);
            JSONObject responseJson = JSON.parseObject(response);
            JSONObject dataJson = responseJson.getJSONObject("data");
            // A data object that is present is returned as its JSON text, even when empty. Empty
            // bytes, missing data or a parse failure give null, and the exception is swallowed
            // without logging.
            if (dataJson != null) {
                return dataJson.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected String configFailureResponse(byte[] responseBytes) {
        // Failure responses are not parsed, and null is always passed on.
        return null;
    }
}
