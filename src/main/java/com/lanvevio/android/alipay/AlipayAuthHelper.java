/*
 * Starts an Alipay payment for a page and reports the outcome back to it. isAlipayInfoValid checks
 * the server's trade info first. pay then builds the order string, calls PayTask.payV2 on a new
 * thread, and posts a PAY_RESULT message whose obj is a result string in the format
 * AlipayResult.parse reads. The Handler passed in receives that message on its own thread.
 */
package com.lanvevio.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lanvevio.android.entity.AlipayInfoResultBean;
import com.lanvevio.android.entity.TradeInfoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 支付宝支付: 由服务器下发的交易信息组成订单串, 在子线程调起支付宝收银台 (PayTask),
 * 支付结果以结果串的形式发回页面的 Handler (what = PAY_RESULT)
 */
public class AlipayAuthHelper {
    /** 普通订单 */
    public static final int NORMAL_TYPE = 1;
    /** 跨境订单 */
    public static final int CROSS_BORDER_TYPE = 2;
    /** 支付结果消息, obj 为结果串 */
    public static final int PAY_RESULT = 17;

    private final Activity activity;
    private final Handler handler;

    public AlipayAuthHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 交易信息能否用于支付: 需要交易号和金额; 跨境订单需要服务器签好的订单串,
     * 普通订单要么有服务器签好的订单串, 要么有商户号、收款账号和签名私钥
     */
    public static boolean isAlipayInfoValid(AlipayInfoResultBean bean, boolean crossBorder) {
        if (bean == null || bean.getTradeInfo() == null) {
            return false;
        }
        TradeInfoBean t = bean.getTradeInfo();
        if (TextUtils.isEmpty(t.getTradeNo()) || TextUtils.isEmpty(t.getTotalFee())) {
            return false;
        }
        // A server-signed order string is enough for either type. Without it only a normal order
        // qualifies, so a cross-border trade lacking tradeInfomation is rejected even when
        // partner, seller and key are all present.
        if (!TextUtils.isEmpty(t.tradeInfomation)) {
            return true;
        }
        return !crossBorder && !TextUtils.isEmpty(t.getPartnerId()) && !TextUtils.isEmpty(t.getSellerId())
                && !TextUtils.isEmpty(t.getPrivateKey());
    }

    /**
     * 调起支付宝支付. type 为 NORMAL_TYPE 或 CROSS_BORDER_TYPE
     */
    public void pay(String subject, String body, String totalFee, TradeInfoBean tradeInfo, int type) {
        final String orderInfo = buildOrderInfo(subject, body, totalFee, tradeInfo, type);
        // payV2 returns its result map only when the payment flow ends, so it runs off the
        // caller's thread and the outcome comes back only through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                // Message.obtain targets the message at handler, so sendMessage delivers it there
                // with what = PAY_RESULT.
                Message msg = Message.obtain(handler, PAY_RESULT, resultString(result));
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** 服务器签好的订单串优先; 否则用交易信息拼出订单串并以商户私钥签名 */
    private static String buildOrderInfo(String subject, String body, String totalFee, TradeInfoBean t, int type) {
        if (!TextUtils.isEmpty(t.tradeInfomation)) {
            return t.tradeInfomation;
        }
        // Each value is wrapped in double quotes and the fields are joined by &. Values are
        // appended as given, without URL-encoding.
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(t.getPartnerId()).append("\"");
        sb.append("&seller_id=\"").append(t.getSellerId()).append("\"");
        sb.append("&out_trade_no=\"").append(t.getTradeNo()).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(body).append("\"");
        sb.append("&total_fee=\"").append(totalFee).append("\"");
        sb.append("&notify_url=\"").append(t.getNotifyUrl()).append("\"");
        sb.append("&service=\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        // Cross-border orders differ from normal ones only by this forex_biz field.
        if (type == CROSS_BORDER_TYPE) {
            sb.append("&forex_biz=\"FP\"");
        }
        String content = sb.toString();
        String sign = RsaSigner.rsaSign(content, t.getPrivateKey());
        try {
            // Only the signature is URL-encoded. A null signature, or the UTF-8 encoding failure
            // that Java never raises, leaves sign empty.
            sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            sign = "";
        }
        return content + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    /** 支付宝的结果 (resultStatus/memo/result) 写成 AlipayResult 解析的结果串 */
    private static String resultString(Map<String, String> result) {
        if (result == null) {
            return "";
        }
        // Each value is wrapped in braces and the parts are separated by ";", which is what
        // AlipayResult.parse splits and strips. A missing key appears as the text null.
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo")
                + "};result={" + result.get("result") + "}";
    }
}
