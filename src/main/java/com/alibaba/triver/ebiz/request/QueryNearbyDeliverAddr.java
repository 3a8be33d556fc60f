/*
 * Fetches nearby delivery addresses with QueryNearbyDeliverAddrParams. The "data" section of a
 * success reply is bound to DeliverAddrInfo. On failure, only the "data" object of the error body
 * reaches the listener.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ebiz.model.DeliverAddrInfo;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class QueryNearbyDeliverAddr extends AsyncRequestClient<QueryNearbyDeliverAddrParams, DeliverAddrInfo, JSONObject> {

    public QueryNearbyDeliverAddr(QueryNearbyDeliverAddrParams params,
                                  CommonListener<DeliverAddrInfo, JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected DeliverAddrInfo configSuccessResponse(byte[] content) {
        JSONObject infoJson = JSONObject.parseObject(new String(content));
        DeliverAddrInfo infoModel = null;
        if (infoJson != null) {
            // A body such as {"data":{...}} yields "{...}" here, which is then bound to
            // DeliverAddrInfo. With no "data" key, no model is built and null is returned.
            String data = infoJson.getString("data");
            if (null != data) {
                infoModel = JSONObject.parseObject(data,
                        DeliverAddrInfo.class);
            }
        }
        return infoModel;
    }

    @Override
    protected JSONObject configFailureResponse(byte[] content) {
        // Null content throws in new String(content), just as it does in the success path.
        JSONObject errorJson = JSONObject.parseObject(new String(content));
        JSONObject data = null;
        if (null != errorJson) {
            data = errorJson.getJSONObject("data");
        }
        return data;
    }
}
