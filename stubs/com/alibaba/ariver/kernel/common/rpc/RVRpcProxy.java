// Stand-in for the Ariver kernel's RPC proxy (registered by the host): makes the caller of an RPC facade interface.
package com.alibaba.ariver.kernel.common.rpc;

public interface RVRpcProxy {
    <T> T getPBRpcProxy(Class<T> facade, RVRpcConfig config);
}
