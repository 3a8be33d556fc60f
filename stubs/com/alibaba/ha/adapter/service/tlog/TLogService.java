// Stand-in for the AliHa adapter's TLog service: keeps where remote-debug logs would go.
package com.alibaba.ha.adapter.service.tlog;

public class TLogService {
    private String ossBucket;
    private String accsServiceId;

    public void changeRemoteDebugOssBucket(String bucket) {
        this.ossBucket = bucket;
    }

    public void changeAccsServiceId(String serviceId) {
        this.accsServiceId = serviceId;
    }
}
