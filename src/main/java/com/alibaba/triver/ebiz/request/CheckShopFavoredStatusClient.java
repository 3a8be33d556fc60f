/*
 * Reads from the follow-detail response whether the user follows a shop account, and returns a
 * Boolean to the listener.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class CheckShopFavoredStatusClient extends AsyncRequestClient<CheckShopFavoredStatusParam, Boolean, Boolean> {

    public CheckShopFavoredStatusClient(CheckShopFavoredStatusParam checkParams, CommonListener<Boolean, Boolean> listener) {
        super(checkParams, listener);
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
            // The "follow" field gives true only when its text is "true", in any letter case.
            // Non-empty data without that field gives false. Missing or empty data, empty bytes or
            // a parse error give null.
            if (dataJson != null && !dataJson.isEmpty()) {
                return Boolean.valueOf(dataJson.getString("follow"));
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected Boolean configFailureResponse(byte[] responseBytes) {
        // Failure responses are not read, and the listener receives null.
        return null;
    }
}
