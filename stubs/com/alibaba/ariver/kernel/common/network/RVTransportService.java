// Stand-in for the Ariver kernel's HTTP transport service.
package com.alibaba.ariver.kernel.common.network;

public interface RVTransportService {
    com.alibaba.ariver.kernel.common.network.http.RVHttpResponse httpRequest(com.alibaba.ariver.kernel.common.network.http.RVHttpRequest request) throws Exception;
}
