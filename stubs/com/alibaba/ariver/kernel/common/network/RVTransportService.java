// Stand-in for the Ariver kernel's HTTP transport service.
package com.alibaba.ariver.kernel.common.network;

public interface RVTransportService {
}
