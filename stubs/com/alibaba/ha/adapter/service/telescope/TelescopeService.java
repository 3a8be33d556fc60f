// Stand-in for the AliHa adapter's telescope (start-up timing) service: keeps the boot path.
package com.alibaba.ha.adapter.service.telescope;

public class TelescopeService {
    private String[] bootPath;
    private long bootTime;

    public void setBootPath(String[] bootPath, long time) {
        this.bootPath = bootPath;
        this.bootTime = time;
    }
}
