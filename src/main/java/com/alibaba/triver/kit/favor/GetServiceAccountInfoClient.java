/*
 * Request client for a service account's info. On success it digs the object at data.result out of
 * the JSON body and maps it to GetServiceAccountResult. An empty body, a missing or empty "data"
 * or "result", or any exception while parsing gives null, with the exception logged. A failure
 * response also maps to null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class GetServiceAccountInfoClient extends AsyncRequestClient<GetServiceAccountInfoParam, GetServiceAccountResult, GetServiceAccountResult> {

    private static final String TAG = "GetServiceAccountInfoCl";

    public GetServiceAccountInfoClient(GetServiceAccountInfoParam params, CommonListener<GetServiceAccountResult, GetServiceAccountResult> listener) {
        super(params, listener);
    }

    @Override
    protected GetServiceAccountResult configSuccessResponse(byte[] response) {
        // Parse errors are caught and logged rather than thrown, so the caller gets null instead
        // of an exception.
        try {
            if (response == null || response.length == 0) {
                return null;
            }
            JSONObject result = JSON.parseObject(new String(response));
            JSONObject data = result.getJSONObject("data");
            if (null != data && !data.isEmpty()) {
                JSONObject model = data.getJSONObject("result");
                if (null != model && !model.isEmpty()) {
                    return model.toJavaObject(GetServiceAccountResult.class);
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return null;
    }

    @Override
    protected GetServiceAccountResult configFailureResponse(byte[] errorResponse) {
        return null;
    }
}
