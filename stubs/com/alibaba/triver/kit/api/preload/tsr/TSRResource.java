// Stand-in for the Triver kit's TSRResource: template server-render data a preload job fetched for an app start.
package com.alibaba.triver.kit.api.preload.tsr;

public class TSRResource {
    private final String tsrData;

    public TSRResource(String tsrData) {
        this.tsrData = tsrData;
    }

    public String getTsrData() {
        return tsrData;
    }
}
