// Stand-in for the member SDK's RPC service: its calls go through the member gateway, which is
// not here, so every call answers a system error.
package com.ali.user.open.core;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;
import com.ali.user.open.core.model.RpcResponse;
import com.ali.user.open.core.service.RpcService;

class RpcServiceImpl implements RpcService {
    @Override
    public void remoteBusiness(RpcRequest request, Class<?> outputClass, RpcRequestCallbackWithCode callback) {
        if (callback != null) {
            RpcResponse response = new RpcResponse();
            response.code = -1;
            response.message = "gateway not available";
            callback.onSystemError("-1", response);
        }
    }
}
