/*
 * Starts WeChat authorization through a lazily created singleton holding one IWXAPI handle
 * registered with the app id. requestLogin parks the callback in WXEntryActivity's static field
 * and sends an auth request. unregister detaches the app from that handle.
 */
package com.lanvevio.android.login;

import android.content.Context;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginManager {

    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built manager.
     */
    private static volatile WechatLoginManager instance;
    private IWXAPI api;

    private WechatLoginManager(Context context) {
        api = WXAPIFactory.createWXAPI(AppDelegate.app, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static WechatLoginManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WechatLoginManager.class) {
                if (instance == null) {
                    instance = new WechatLoginManager(context);
                }
            }
        }

        return instance;
    }

    public void requestLogin(final LoginCallback callback) {
        // Stored before sendReq so the callback is already in place when the reply comes back.
        WXEntryActivity.loginCallback = callback;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    public void unregister() {
        api.unregisterApp();
    }
}
