/*
 * The stored user id is the only session state: isSessionValid and getLoginContext both read
 * PreferenceUtils.getUserId, so the gateway's validity check and login context always agree. login
 * never waits for a sign-in, because it calls the listener before it returns.
 */
package com.lanvevio.android.core;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.util.PreferenceUtils;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import android.text.TextUtils;

/**
 * MTOP 网关要求登录时的实现：已登录（有用户 id）即成功；未登录时按需打开登录页，本次请求按取消处理。
 */
public class RemoteLoginImpl implements IRemoteLogin {

    @Override
    public void login(onLoginListener listener, boolean showLoginUI) {
        if (isSessionValid()) {
            listener.onLoginSuccess();
            return;
        }
        if (showLoginUI) {
            ARouter.getInstance().build("/personal/UserLoginByPhoneValidationCodeActivity").navigation();
        }
        // Cancel is reported even after the login page opens, so a sign-in there does not resume
        // this request.
        listener.onLoginCancel();
    }

    @Override
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(PreferenceUtils.getUserId());
    }

    @Override
    public boolean isLogining() {
        // Always false, because login never leaves a sign-in pending; it reports success or cancel
        // before it returns.
        return false;
    }

    @Override
    public LoginContext getLoginContext() {
        LoginContext context = new LoginContext();
        context.userId = PreferenceUtils.getUserId();
        return context;
    }
}
