// Stand-in for the Security Guard SDK (a device-security service that can't be had): no component is
// available, so getInterface throws SecException.
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {
    private static SecurityGuardManager sInstance;

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (sInstance == null) {
            sInstance = new SecurityGuardManager();
        }
        return sInstance;
    }

    public <T> T getInterface(Class<T> clazz) throws SecException {
        throw new SecException("security guard not available: " + clazz.getSimpleName(), 123);
    }
}
