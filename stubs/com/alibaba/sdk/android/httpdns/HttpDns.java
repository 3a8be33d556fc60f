// Stand-in for the Alibaba Cloud HTTPDNS SDK's entry HttpDns: one service per account; it has no resolved
// hosts (see HttpDnsService).
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpDns {
    private static final Map<String, HttpDnsService> services = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new HttpDnsService() {
                private final ArrayList<String> hosts = new ArrayList<>();
                private boolean expiredIPEnabled;

                public void setPreResolveHosts(ArrayList<String> list) {
                    hosts.addAll(list);
                }

                public void setExpiredIPEnabled(boolean enabled) {
                    expiredIPEnabled = enabled;
                }

                // Always null here, even for pre-resolve hosts; the HTTPDNS SDK returns a cached
                // IP and resolves misses in the background.
                public String getIpByHostAsync(String host) {
                    return null;
                }
            };
            services.put(accountId, service);
        }
        return service;
    }
}
