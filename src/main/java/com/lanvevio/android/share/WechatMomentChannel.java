/*
 * Singleton share channel for WeChat Moments, built like WechatChannel. It creates its own API
 * handle with the same app id and differs only in its channel name. Share calls reach the
 * ShareChannel base behaviour only when the WeChat app is installed; otherwise they are dropped
 * silently.
 */
package com.lanvevio.android.share;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ShareObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatMomentChannel extends ShareChannel {

    private IWXAPI wxApi;

    private static volatile WechatMomentChannel instance;

    private WechatMomentChannel() {
        wxApi = WXAPIFactory.createWXAPI(AppDelegate.app, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Double-checked locking on a volatile field; the second check inside the lock stops a racing
     * thread from replacing the first instance.
     */
    public static WechatMomentChannel getInstance() {
        if (instance == null) {
            synchronized (WechatMomentChannel.class) {
                if (instance == null) {
                    instance = new WechatMomentChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void share(ShareObject shareObject) {
        if (wxApi.isWXAppInstalled()) {
            super.share(shareObject);
        }
    }

    @Override
    public void shareText(String text) {
        if (wxApi.isWXAppInstalled()) {
            super.shareText(text);
        }
    }

    @Override
    protected String getChannelName() {
        // Equals the "weichat_moment" type ShareHelper dispatches on.
        return "weichat_moment";
    }
}
