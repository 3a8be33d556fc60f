// Stand-in for the Triver kit's service-account result.
package com.alibaba.triver.kit.favor;

import java.io.Serializable;

public class GetServiceAccountResult implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
