// Stand-in for the Triver kit API's blocking MTOP client. The MTOP gateway is an outside service that
// can't be had here, so execute answers with a network failure.
package com.alibaba.triver.kit.api.network;

import com.alibaba.triver.kit.api.model.RequestParams;

public abstract class SyncRequestClient<P extends RequestParams, S, F> {
    public static final String ERROR_NETWORK = "FAIL_SYS_NETWORK_ERROR";

    protected abstract S configSuccessResponse(byte[] response);

    protected abstract F configFailureResponse(byte[] errorResponse);

    public CommonResponse<S, F> execute(P params) {
        CommonResponse<S, F> response = new CommonResponse<>();
        response.success = false;
        response.errorCode = ERROR_NETWORK;
        response.errorMsg = "网络不可用";
        return response;
    }
}
