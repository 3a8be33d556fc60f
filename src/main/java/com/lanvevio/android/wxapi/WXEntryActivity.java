/*
 * Receives the result of a WeChat login and passes it to the static loginCallback, then closes.
 * onCreate builds the WeChat API and lets it dispatch the launching intent to onResp; onNewIntent
 * does the same when the running activity is reused. loginCallback must be set before the login
 * starts, because a result that arrives with no callback is dropped.
 */
package com.lanvevio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvevio.android.login.LoginCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 接收微信授权登录结果，交给 WechatLoginManager 发起请求时留下的回调，随后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 本次微信登录的回调（新的登录请求会替换它） */
    public static LoginCallback loginCallback;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent returns false when the intent is not one WeChat can dispatch; nothing will
        // then call onResp, so the activity closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it instead of the one the activity
        // started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth responses are reported; other response types, or a missing callback, just
        // close the activity.
        if (resp instanceof SendAuth.Resp && loginCallback != null) {
            switch (resp.errCode) {
                // errCode 0 hands over the auth code in a map under the key code; -2 reports a
                // cancel, and every other code a generic failure.
                case 0:
                    HashMap<String, String> userInfo = new HashMap<>();
                    userInfo.put("code", ((SendAuth.Resp) resp).code);
                    loginCallback.onSuccess(userInfo);
                    break;
                case -2:
                    loginCallback.onError("授权登录已取消");
                    break;
                default:
                    loginCallback.onError("授权登录失败");
                    break;
            }
        }
        // Closes after every response, whether or not it was reported.
        finish();
    }
}
