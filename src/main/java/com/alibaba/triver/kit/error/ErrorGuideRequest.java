/*
 * Request client for error guide data that turns the server's response bytes into result objects.
 * Both paths read the body's "data" member, decoding the bytes with the platform's default
 * charset. On success it maps "data" to ErrorGuideRspData; on failure it hands back "data" as a
 * raw JSON object.
 */
package com.alibaba.triver.kit.error;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class ErrorGuideRequest extends AsyncRequestClient<ErrorGuideParams, ErrorGuideRspData, JSONObject> {

    public ErrorGuideRequest(ErrorGuideParams params, CommonListener<ErrorGuideRspData, JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected ErrorGuideRspData configSuccessResponse(byte[] bytes) {
        // Returns null when the body parses to nothing; a missing "data" member also yields null
        // from the second parse.
        JSONObject jsonObject = JSONObject.parseObject(new String(bytes));
        if (jsonObject != null) {
            return JSONObject.parseObject(jsonObject.getString("data"), ErrorGuideRspData.class);
        }
        return null;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] bytes) {
        JSONObject jsonObject = JSONObject.parseObject(new String(bytes));
        if (jsonObject != null) {
            return jsonObject.getJSONObject("data");
        }
        return null;
    }
}
