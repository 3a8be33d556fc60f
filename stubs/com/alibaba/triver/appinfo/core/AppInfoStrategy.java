// Stand-in for the Triver app-info module's update strategy: how an app's info is got (cache only,
// waiting for a request, or refreshed in the background).
package com.alibaba.triver.appinfo.core;

public enum AppInfoStrategy {
    NONE("none"), SYNC_LOAD("syncLoad"), ASYNC_LOAD("asyncLoad");

    private final String name;

    AppInfoStrategy(String name) {
        this.name = name;
    }

    /** The name start params give the strategy by ("mainRequestStrategy"). */
    public String getName() {
        return name;
    }
}
