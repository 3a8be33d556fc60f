/*
 * Sends the address-creation request described by AddAddrParams and turns the raw response bytes
 * into typed results for the listener. Both hooks decode the bytes with the platform default
 * charset and parse them as JSON. On success the "data" field is bound to AddAddrRspData; on
 * failure the "data" object is handed back unchanged.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class AddAddrBiz extends AsyncRequestClient<AddAddrParams, AddAddrRspData, JSONObject> {

    public AddAddrBiz(AddAddrParams addrParams, CommonListener<AddAddrRspData, JSONObject> listener) {
        super(addrParams, listener);
    }

    @Override
    protected AddAddrRspData configSuccessResponse(byte[] responseBytes) {
        JSONObject returnObject = JSONObject.parseObject(new String(responseBytes));
        return returnObject != null ? JSONObject.parseObject(returnObject.getString("data"), AddAddrRspData.class) : null;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] responseBytes) {
        JSONObject returnObject = JSONObject.parseObject(new String(responseBytes));
        return returnObject != null ? returnObject.getJSONObject("data") : null;
    }
}
