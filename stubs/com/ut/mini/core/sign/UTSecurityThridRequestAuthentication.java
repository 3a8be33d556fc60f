// Stand-in for the UT analytics SDK's UTSecurityThridRequestAuthentication: it signs through the
// Security Guard SDK, which is not here, so it gives no sign (null).
package com.ut.mini.core.sign;

public class UTSecurityThridRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;

    public UTSecurityThridRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }

    @Override
    public String getSign(String toBeSigned) {
        return null;
    }
}
