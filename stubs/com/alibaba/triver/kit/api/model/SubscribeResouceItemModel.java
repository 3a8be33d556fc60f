// Stand-in for the Triver kit API's subscription resource (one message a user may accept).
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;

public class SubscribeResouceItemModel implements Serializable {
    private String resourceKey;
    private String desc;
    private String status;

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
