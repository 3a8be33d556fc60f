// Stand-in for the Triver kit API's INetworkProxy: the host's network (MTOP) proxy for the kit.
package com.alibaba.triver.kit.api.proxy;

public interface INetworkProxy {
}
