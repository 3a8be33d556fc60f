// Stand-in for the member SDK's RPC service.
package com.ali.user.open.core.service;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;

public interface RpcService {
    void remoteBusiness(RpcRequest request, Class<?> outputClass, RpcRequestCallbackWithCode callback);
}
