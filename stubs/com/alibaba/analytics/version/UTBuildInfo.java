// Stand-in for the UT analytics SDK's build info (com.alibaba.analytics): the SDK's version.
package com.alibaba.analytics.version;

public class UTBuildInfo {
    private static final UTBuildInfo INSTANCE = new UTBuildInfo();

    public static UTBuildInfo getInstance() {
        return INSTANCE;
    }

    public String getFullSDKVersion() {
        return "6.5.9";
    }
}
