// Stand-in for the UT analytics SDK's app info helper (com.alibaba.analytics): app key, channel, signed-in nick.
package com.alibaba.analytics.utils;

import com.alibaba.analytics.core.Variables;
import com.ut.mini.core.sign.IUTRequestAuthentication;

public class AppInfoUtil {
    /** The app key of the request signer, or null before the SDK is set up. */
    public static String getAppkey() {
        IUTRequestAuthentication auth = Variables.getInstance().getRequestAuthenticationInstance();
        return auth == null ? null : auth.getAppkey();
    }

    public static String getChannel() {
        return Variables.getInstance().getChannel();
    }

    /** Nobody is signed in to the analytics SDK here. */
    public static String getLongLoginUsernick() {
        return null;
    }
}
