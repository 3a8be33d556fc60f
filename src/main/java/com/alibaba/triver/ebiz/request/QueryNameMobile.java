/*
 * Sends the name-and-mobile query built by QueryNameMobileParams. The "data" part of a success
 * reply is turned into QueryNameMobileRspData. The "data" part of a failure reply is passed on
 * unchanged as a JSONObject.
 */
package com.alibaba.triver.ebiz.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class QueryNameMobile extends AsyncRequestClient<QueryNameMobileParams, QueryNameMobileRspData, JSONObject> {

    public QueryNameMobile(QueryNameMobileParams params,
                           CommonListener<QueryNameMobileRspData, JSONObject> listener) {
        super(params, listener);
    }

    @Override
    protected QueryNameMobileRspData configSuccessResponse(byte[] content) {
        // Parsing depends on the default charset. If the body parses to null, the method returns
        // null without throwing.
        JSONObject infoJson = JSONObject.parseObject(new String(content));
        QueryNameMobileRspData infoModel = null;
        if (infoJson != null) {
            String data = infoJson.getString("data");
            // The "data" text is parsed again with the target class, so its field names must match
            // those of QueryNameMobileRspData for values to be filled.
            if (null != data) {
                infoModel = JSONObject.parseObject(data,
                        QueryNameMobileRspData.class);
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
