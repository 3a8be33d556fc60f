/*
 * Base for the favorite requests, which share the boolean parsing of the response. A success body
 * is read as JSON, and the boolean at data.result becomes the result. Any failure response maps to
 * null, so listeners see only a value from the success path.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public abstract class AbstractFavorClient extends AsyncRequestClient<RequestParams, Boolean, Boolean> {
    public AbstractFavorClient(RequestParams params, CommonListener<Boolean, Boolean> listener) {
        super(params, listener);
    }

    @Override
    protected Boolean configSuccessResponse(byte[] response) {
        if (response == null || response.length == 0) {
            return null;
        }
        // An empty or null body has already returned null. A body with no or empty "data" also
        // returns null, while a "data" without a "result" key gives false through getBooleanValue.
        JSONObject result = JSON.parseObject(new String(response));
        JSONObject data = result.getJSONObject("data");
        if (null != data && !data.isEmpty()) {
            return data.getBooleanValue("result");
        }
        return null;
    }

    @Override
    protected Boolean configFailureResponse(byte[] errorResponse) {
        return null;
    }
}
