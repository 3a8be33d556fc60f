/*
 * Runs a shop MTOP request through the asynchronous client base class, turning both success and
 * failure bodies into strings for a CommonListener<String, String>.
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.kit.api.network.AsyncRequestClient;
import com.alibaba.triver.kit.api.network.CommonListener;

public class ShopMtopRequestClient extends AsyncRequestClient<ShopMtopRequestParam, String, String> {
    public ShopMtopRequestClient(ShopMtopRequestParam requestParams, CommonListener<String, String> commonListener) {
        super(requestParams, commonListener);
    }

    @Override
    protected String configSuccessResponse(byte[] data) {
        // A null or empty body becomes ""; anything else is decoded with the platform default
        // charset, the same as for failure bodies.
        return data != null && data.length > 0 ? new String(data) : "";
    }

    @Override
    protected String configFailureResponse(byte[] data) {
        return data != null && data.length > 0 ? new String(data) : "";
    }
}
