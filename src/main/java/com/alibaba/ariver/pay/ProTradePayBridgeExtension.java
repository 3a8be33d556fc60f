/*
 * Runs a payment from a bridge call. It builds or rewrites an order string, starts an activity in
 * the host's own package with that order and a session token, and then waits for a local broadcast
 * that reports the outcome. tradePay checks its inputs, resolves appId and sid, and normalises the
 * order through TradePayUtil. It registers a one-shot receiver before starting the activity. When
 * a result broadcast arrives, the receiver removes itself, turns the intent into a ResultInfo and
 * sends those fields back through the BridgeCallback. If the intent cannot be read, it broadcasts
 * a failure on a separate action instead.
 */
package com.alibaba.ariver.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

public class ProTradePayBridgeExtension implements BridgeExtension {

    /**
     * Action set on the launch intent; the target activity is resolved only inside the host
     * package.
     */
    private static final String ALIPAY_ACTION = "com.alipay.mobilepay.android";
    /**
     * The receiver listens for this action and the failed one below, and both go through the same
     * handling.
     */
    private static final String ALIPAY_PAY_RESULT_SUCESS_ACTION = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String ALIPAY_PAY_RESULT_FAILED_ACTION = "com.alipay.android.app.pay.ACTION_PAY_FAILED";
    /**
     * Extra key under which the final order string is passed to the launched activity.
     */
    private static final String ALIPAY_ORDER_STR = "order_info";

    /**
     * Either orderStr or tradeNO must be non-empty, and orderStr wins when both are given. The
     * callback is answered directly only for invalid params; otherwise the answer comes later from
     * the broadcast receiver.
     */
    @ActionFilter
    @Remote
    @ThreadType(ExecutorType.URGENT)
    public void tradePay(@BindingApiContext ApiContext apiContext, @BindingParam(value = "tradeNO") String tradeNO,
                         @BindingParam(value = "orderStr") String orderStr, @BindingNode(App.class) App app,
                         @BindingCallback BridgeCallback callback) {
        // Both null or "" ends the call here with INVALID_PARAM, and no receiver or activity is
        // created.
        if (TextUtils.isEmpty(orderStr) && TextUtils.isEmpty(tradeNO)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // appId stays "" when no App node is bound; processBizContext then returns orderStr
        // unchanged and buildPayInfoStr leaves out bizcontext.
        String appId = "";
        if (app != null) {
            appId = app.getAppId();
        }

        // sid is taken from the first cookie whose name starts with cookie2. For example, "a=1;
        // cookie2=abc; b=2" splits into three parts, and "cookie2=abc" cut after its first 8
        // characters gives "abc".
        String sid = null;
        try {
            String cookiestr = CookieManager.getInstance().getCookie("taobao.com");
            if (cookiestr != null) {
                String[] cookies = cookiestr.split("; ");
                for (String cookie : cookies) {
                    if (cookie.startsWith("cookie2")) {
                        sid = cookie.substring("cookie2".length() + 1);
                        break;
                    }
                }
            }

            // Login.getSid() is the fallback when the cookie is absent or empty; an exception
            // anywhere in the lookup keeps whatever sid was set so far, possibly null.
            if (TextUtils.isEmpty(sid)) {
                sid = Login.getSid();
            }
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(orderStr)) {
            // 处理orderStr, 增加tinyAppId等参数
            orderStr = TradePayUtil.processBizContext(orderStr, appId);
        } else if (!TextUtils.isEmpty(tradeNO)) {
            // 拼装payinfo
            orderStr = TradePayUtil.buildPayInfoStr(tradeNO,
                    apiContext.getAppContext(), appId, false, sid);
        }
        // The receiver is registered before the launch, so a result sent as soon as the activity
        // starts still finds it.
        registerAlipayBroadcast(apiContext.getAppContext(), callback);
        proCashierPay(apiContext, orderStr, sid);
    }

    /**
     * Null orderStr or sid become "". extend_params carries JSON such as
     * {"user_token_type":"tbsid","user_token":"abc"}.
     */
    private void proCashierPay(ApiContext apiContext, String orderStr, String sid) {
        Intent intent = new Intent();
        intent.setPackage(apiContext.getAppContext().getPackageName());
        intent.setAction(ALIPAY_ACTION);
        intent.putExtra(ALIPAY_ORDER_STR, orderStr == null ? "" : orderStr);
        JSONObject extend = new JSONObject();
        extend.put("user_token_type", "tbsid");
        extend.put("user_token", sid == null ? "" : sid);
        intent.putExtra("extend_params", extend.toString());
        apiContext.startActivity(intent);
    }

    /**
     * Each tradePay call registers its own receiver, which keeps that call's context and callback
     * for the reply.
     */
    private void registerAlipayBroadcast(final Context context, final BridgeCallback callback) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(ALIPAY_PAY_RESULT_SUCESS_ACTION);
        intentfilter.addAction(ALIPAY_PAY_RESULT_FAILED_ACTION);
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Unregistering first means each registration handles at most one result; later
                // broadcasts do not reach this callback.
                localBroadcastManager.unregisterReceiver(this);
                boolean retult = handleProPayResult(context, intent, callback);
                // A false result means the intent or its action was null; the callback is not
                // answered, and a -1 result is broadcast on cash_desk_pay_result_action instead.
                if (!retult) {
                    notifyPayResult(context, -1, "error_alipay_callback_result");
                }
            }
        };
        localBroadcastManager.registerReceiver(broadcastReceiver, intentfilter);
    }

    /**
     * Short form that sends no nextUrl or moreParams.
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg) {
        notifyPayResult(context, resultType, resultMsg, null, null);
    }

    /**
     * The outcome goes out through the same LocalBroadcastManager, so only receivers registered in
     * this process see it.
     */
    private void notifyPayResult(Context context, int resultType, String resultMsg, String nextUrl, String moreParams) {
        Intent intent = new Intent();
        intent.setAction("cash_desk_pay_result_action");
        intent.putExtra("resultType", resultType);
        intent.putExtra("resultMsg", resultMsg);
        intent.putExtra("nextUrl", nextUrl);
        intent.putExtra("moreParams", moreParams);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Returns false only for a null intent or action; otherwise it always sends the JSON and
     * returns true. Missing extras come through as null values, and resultCode is taken from the
     * resultStatus extra.
     */
    private boolean handleProPayResult(Context context, Intent intent, BridgeCallback callback) {
        boolean isPayResultSupportedOldFormatAlipayContactsSDK = false;
        if (intent == null || intent.getAction() == null) {
            return false;
        }
        final ResultInfo result = new ResultInfo(intent);
        isPayResultSupportedOldFormatAlipayContactsSDK = true;
        JSONObject res = new JSONObject();
        res.put("resultCode", result.code);
        res.put("result", result.result);
        res.put("memo", result.memo);
        res.put("extendInfo", result.extendIndo);
        res.put("openTime", result.openTime);
        res.put("netError", result.netError);
        callback.sendJSONResponse(res);
        return isPayResultSupportedOldFormatAlipayContactsSDK;
    }

    /**
     * The extension keeps no state between calls, so there is nothing to set up or tear down.
     */
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }
}
