/*
 * Lazily created singleton share channel holding a WeChat API handle for the application context.
 * Its share and shareText calls reach the ShareChannel base behaviour only when the WeChat app is
 * installed; otherwise they silently return and no callback comes from here.
 */
package com.lanvevio.android.share;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.ShareObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatChannel extends ShareChannel {

    private IWXAPI wxApi;

    private static volatile WechatChannel instance;

    private WechatChannel() {
        wxApi = WXAPIFactory.createWXAPI(AppDelegate.app, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls build exactly one
     * instance.
     */
    public static WechatChannel getInstance() {
        if (instance == null) {
            synchronized (WechatChannel.class) {
                if (instance == null) {
                    instance = new WechatChannel();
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
        // Equals the "weichat" type ShareHelper dispatches on.
        return "weichat";
    }
}
