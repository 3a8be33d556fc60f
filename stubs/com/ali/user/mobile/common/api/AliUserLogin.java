// Stand-in for the Alibaba login UI SDK's AliUserLogin: keeps the appearance extensions.
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }
}
