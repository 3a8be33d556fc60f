// Stand-in for the UT audid SDK's UmidUtils (Alibaba device-security token). No security SDK runs
// here, so there is no token: callers fall back to their default.
package com.ta.audid.utils;

import android.content.Context;

public class UmidUtils {
    public static String getUmidToken(Context context) {
        return null;
    }
}
