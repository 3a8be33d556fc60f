// Stand-in for the Alibaba Cloud HTTPDNS SDK's HttpDnsService: resolving hosts through the HTTPDNS service
// is a remote service, so the stand-in resolves nothing and callers use the host name as it is.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setPreResolveHosts(ArrayList<String> hosts);

    void setExpiredIPEnabled(boolean enabled);

    /** The host's IP if already resolved, else null. */
    String getIpByHostAsync(String host);
}
