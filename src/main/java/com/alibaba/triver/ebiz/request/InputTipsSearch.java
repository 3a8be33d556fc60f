/*
 * Decodes responses for the input-tips search request into typed results. On success the "data"
 * field's JSON text is bound to InputTipsSearchRspData; on failure the "data" object is handed
 * back as is. Both hooks read the bytes as a string in the platform default charset, and a top
 * level that parses to null gives null.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class InputTipsSearch extends AsyncRequestClient<InputTipsSearchReq, InputTipsSearchRspData, JSONObject> {

    public InputTipsSearch(InputTipsSearchReq addrParams, CommonListener<InputTipsSearchRspData, JSONObject> listener) {
        super(addrParams, listener);
    }

    @Override
    protected InputTipsSearchRspData configSuccessResponse(byte[] responseBytes) {
        JSONObject returnObject = JSONObject.parseObject(new String(responseBytes));
        return returnObject != null ? JSONObject.parseObject(returnObject.getString("data"), InputTipsSearchRspData.class) : null;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] responseBytes) {
        JSONObject returnObject = JSONObject.parseObject(new String(responseBytes));
        return returnObject != null ? returnObject.getJSONObject("data") : null;
    }
}
