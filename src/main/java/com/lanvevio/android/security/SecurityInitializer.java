/*
 * Registers the listener with the security SDK's initializer and starts asynchronous setup,
 * returning 0 at once; success or failure arrives only through onSuccess or onError.
 */
package com.lanvevio.android.security;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;

public class SecurityInitializer {

    /**
     * 安全组件异步初始化
     */
    public static int initSecurityGuard(Context context, IInitializeComponent.IInitFinishListener listener) {
        IInitializeComponent initializeComponent = SecurityGuardManager.getInitializer();
        initializeComponent.registerInitFinishListener(listener);
        initializeComponent.initializeAsync(context);
        return 0;
    }
}
