/*
 * Receives WeChat pay results and turns success or cancel into plain String events on the default
 * EventBus, then closes. Subscribers must accept a String to hear them.
 */
package com.lanvevio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收微信支付结果：成功、取消以事件通知收银台页面，随后关闭。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 正在支付的订单号（收银台发起支付时设置） */
    public static String appId;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the app id stored through WeChatPayHelper.setAppId, so that must be set before
        // WeChat returns here.
        api = WXAPIFactory.createWXAPI(this, WeChatPayHelper.getAppId());
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type close the activity without posting an event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only 0 and -2 post an event; any other errCode just closes.
            if (resp.errCode == 0) {
                EventBus.getDefault().post("event_wechat_pay_success");
            } else if (resp.errCode == -2) {
                EventBus.getDefault().post("event_wechat_pay_cancel");
            }
        }
        finish();
    }
}
