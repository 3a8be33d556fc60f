// Stand-in for the Ariver resource API's AppInfoQuery: which kept app info is wanted (by app id).
package com.alibaba.ariver.resource.api.models;

public class AppInfoQuery {
    private final String appId;

    public AppInfoQuery(String appId) {
        this.appId = appId;
    }

    public static AppInfoQuery make(String appId) {
        return new AppInfoQuery(appId);
    }

    public String getAppId() {
        return appId;
    }

    private String version;

    /** The version wanted ("*": any, the newest kept). */
    public AppInfoQuery version(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }
}
