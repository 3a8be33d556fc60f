// Stand-in for the Triver kit's HTTP transport (the SDK's network stack can't be had).
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.network.RVTransportService;

public class TriverTransportImpl implements RVTransportService {
}
