/*
 * Sends a WeChat pay request built from prepay fields issued by the server. The result comes back
 * through WXPayEntryActivity, which reads the app id kept here.
 */
package com.lanvevio.android.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务端下发的预支付参数交给微信，支付结果由 WXPayEntryActivity 接收。
 */
public class WeChatPayHelper {

    /**
     * Read by WXPayEntryActivity; pay never writes it, so setAppId must be called on its own.
     */
    private static String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /** 微信未安装或请求未发出时返回 false */
    public static boolean pay(Activity activity, String appId, String partnerId, String prepayId, String nonceStr,
                              String timeStamp, String packageValue, String sign, String extData) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Registers the given app id with WeChat on each call, before the request is sent.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        // true only means the request was handed to WeChat; the payment outcome arrives later in
        // WXPayEntryActivity.
        return api.sendReq(req);
    }
}
