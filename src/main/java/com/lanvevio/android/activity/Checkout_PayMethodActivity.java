/*
 * Runs the checkout payment screen for one order: it reads the order number and a cross-border
 * flag from the launch intent, shows the amount due, and lets the user pay with Alipay or WeChat.
 * setViewStatus first requests the Alipay info with payType 1, which only fills in the price
 * label. A tap on the price view goes through payByOrderNumber to either the Alipay request with
 * payType 2, which hands the trade to AlipayAuthHelper, or the WeChat request, which calls
 * WeChatPayHelper. Alipay results come back through payResultHandler and WeChat success comes back
 * as an EventBus string, and both open the success page with the same orderNumber.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.alipay.AlipayAuthHelper;
import com.lanvevio.android.alipay.AlipayResult;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.AlipayInfoResultBean;
import com.lanvevio.android.entity.TradeInfoBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.tools.DeviceInfoUtils;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.PayMethodView;
import com.lanvevio.android.wxapi.WXPayEntryActivity;
import com.lanvevio.android.wxapi.WeChatPayHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/trade/Checkout_PayMethodActivity")
public class Checkout_PayMethodActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance and replaced by each later launch whose intent
     * carries extras; crossBorder below is read from it and decides which pay options and request
     * variants are used.
     */
    public static Bundle intentExtras;
    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>intent params>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    public boolean crossBorder;

    /**
     * Key for both payment-info requests and the extra handed to Checkout_PaySuccessActivity.
     */
    private String orderNumber;

    private PayMethodView payMethodView;
    private TextView paymentPriceView;
    private TextView onlinePriceMsgView;
    private Context context;
    AlipayAuthHelper payHelper;
    /**
     * Starts as Alipay, so a pay tap works with no explicit choice; only the listener in
     * bindPayMethodListener changes it, and only to one of the two strings payByOrderNumber tests.
     */
    private String paymentMethod = "alipay_payment";
    private boolean isPaying = false;
    private String userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // bindPayMethodListener dereferences payMethodView, so this call must come after initView
        // has assigned it.
        bindPayMethodListener();
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        DeviceInfoUtils.clearItemCount(this);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Without extras, crossBorder stays false and orderNumber stays null.
        if (null != intent.getExtras()) {
            intentExtras = intent.getExtras();
            crossBorder = intentExtras.getBoolean("intent_extra_cross_border");
            orderNumber = intentExtras.getString("intent_extra_order_number");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.online_pay);
        userName = PreferenceUtils.getString("user_name", "", true);

        this.payMethodView = (PayMethodView)this.findViewById(R.id.paymethodview);
        this.paymentPriceView = (TextView) findViewById(R.id.payment_price);
        // The price view doubles as the pay button; onClick acts only on this id.
        this.paymentPriceView.setOnClickListener(this);
        this.onlinePriceMsgView = (TextView) this.findViewById(R.id.online_price_msg);
    }


    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        payMethodView.setArriveVisible(View.GONE);//去掉到店自取
        payMethodView.tv_tips.setVisibility(View.GONE);
        payMethodView.hint_content.setVisibility(View.GONE);
        // Cross-border orders can only use Alipay, which matches the default paymentMethod.
        if (crossBorder) {
            payMethodView.setWechatVisible(View.GONE);//去掉微信
        }
        payMethodView.setCheckListAll(true);

        // Built with payResultHandler so the results it posts are handled by that Handler.
        payHelper = new AlipayAuthHelper(Checkout_PayMethodActivity.this, payResultHandler);

        // payType 1 only fetches trade info to show the price and never starts a payment; it needs
        // the orderNumber and crossBorder set from the intent.
        requestAlipayInfo(orderNumber, 1);
    }

    public void bindPayMethodListener() {
        // onArrivePaySelected does nothing because the arrive-and-pay option was hidden in
        // setViewStatus.
        payMethodView.setOnPayMenthodLister(new PayMethodView.PayMethodListener() {
            @Override
            public void onWechatSelected() {
                if (!paymentMethod.equals("wechat_payment")) {
                    paymentMethod = "wechat_payment";
                }
            }

            @Override
            public void onAlipaySelected() {
                if (!paymentMethod.equals("alipay_payment")) {
                    paymentMethod = "alipay_payment";
                }
            }

            @Override
            public void onArrivePaySelected() {
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the throttle window are dropped before any
        // request is sent.
        if (!ClickThrottle.isThrottled(v.getId()) && v.getId() == R.id.payment_price) {
            // For cross-border orders, the Alipay authorization checkbox must be ticked before any
            // payment request is made.
            if (crossBorder && !payMethodView.isAlipayRemindChecked()) {
                showToast("请选择同意《支付宝信息调用授权函》");
            } else if (StringUtils2.isNotEmpty(orderNumber)) {
                if (StringUtils2.isNotEmpty(paymentMethod)) {
                    payByOrderNumber(orderNumber);
                } else {
                    showToast("请选择支付方式！");
                }
            }
        }
    }

    public void showErrorDialog() {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
        builder.setMessage(R.string.unsupport_operation_data_error);
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 17: Alipay pay result, 18: Alipay check result
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that constructs the
            // activity, so these branches run there and may touch views.
            switch (msg.what) {
                case 18:
                    showToast("检查结果为：" + msg.obj);
                    break;

                case 17: {
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as paid, "8000" means still being confirmed, and
                    // any other value, for example a user cancel, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PageEvent.onPaySuccessEvent(Checkout_PayMethodActivity.this, TAG, "zfb");
                        // Even after a successful payment, an offline device is sent to the
                        // network page and this activity stays open, so the success page is not
                        // shown.
                        if (!NetworkUtil2.isNetworkAvailable(Checkout_PayMethodActivity.this)) {
                            ActivityRouter.openNetworkPage(Checkout_PayMethodActivity.this);
                            return;
                        }
                        Intent intent = new Intent(Checkout_PayMethodActivity.this, Checkout_PaySuccessActivity.class);
                        intent.putExtra("intent_extra_order_number", orderNumber);
                        startActivity(intent);
                        // Finishing after starting the success page means Back from there does not
                        // return to this payment screen.
                        finish();
                        showToast("支付成功");

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showToast("支付结果确认中");
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void payByOrderNumber(String orderNumber) {
        // Dispatches on the selected method; any other value sends nothing.
        if ("alipay_payment".equals(paymentMethod)) {
            requestAlipayInfo(orderNumber, 2);
        } else if ("wechat_payment".equals(paymentMethod)) {
            requestWechatPayInfo(orderNumber);
        }
    }

    /**
     * payType 1 only refreshes the price label, while payType 2 also launches the Alipay payment
     * with the returned trade info.
     */
    private void requestAlipayInfo(final String orderNumber, final int payType) {
        RequestDispatcher.sendPost(
                ApiActions.ApiApp_AlipayInfo(orderNumber, crossBorder),
                new ResponseListener() {

                    @Override
                    public void onJsonResponse(JSONObject responseJsoJsonObject) {
                        super.onJsonResponse(responseJsoJsonObject);
                    }


                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            AlipayInfoResultBean orderResultBeanTmp = AlipayInfoResultBean
                                    .getAlipayInfoResultBeanFromJsonObj(new JSONObject(response));
                            // The string "0" in errorNum marks success; otherwise the server's
                            // errorInfo is shown as a toast.
                            if ("0".equals(orderResultBeanTmp.getErrorNum())) {
                                TradeInfoBean tradeInfo = orderResultBeanTmp.getTradeInfo();
                                if (null != tradeInfo) {

                                    String subject = tradeInfo.getSubject().trim();
                                    String body = tradeInfo.getBody().trim();
                                    if (null == body || body.equals("")) {
                                    } else {
                                        body = body.trim();
                                        // Bodies of 11 characters or fewer pass unchanged; a
                                        // 15-character body is cut to its first 10 characters and
                                        // trimmed again.
                                        if (body.length() > 11) {
                                            body = body.substring(0, 10).trim();
                                        }
                                    }
                                    // The formatted amount is used both for the label and as the
                                    // amount passed to payHelper.pay.
                                    String totalFee = StringUtils2.formatPrice(tradeInfo.getTotalFee().trim());
                                    onlinePriceMsgView.setText("¥" + totalFee);

                                    // The price label is already set when this check fails, and
                                    // the early return skips the clearItemCount call at the end of
                                    // onResponse.
                                    if (!AlipayAuthHelper.isAlipayInfoValid(orderResultBeanTmp, crossBorder)) {
                                        showErrorDialog();
                                        return;
                                    }
                                    // Only a pay tap starts the Alipay flow, using the
                                    // cross-border type when crossBorder is true and the normal
                                    // type otherwise.
                                    if (2 == payType) {
                                        payHelper.pay(
                                                subject,
                                                body,
                                                totalFee,
                                                tradeInfo,
                                                !crossBorder ? AlipayAuthHelper.NORMAL_TYPE : AlipayAuthHelper.CROSS_BORDER_TYPE);
                                    }

                                }
                            } else {
                                showToast(orderResultBeanTmp.getErrorInfo());
                            }
                        } catch (JSONException e) {
                            // A malformed response shows nothing to the user, but clearItemCount
                            // below still runs.
                            e.printStackTrace();
                        }
                        DeviceInfoUtils.clearItemCount(context);
                    }


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        DeviceInfoUtils.clearItemCount(context);
                    }

                    @Override
                    public void onErrorCode(int errorCode, String errorInfo) {
                        // Error codes are left to the base listener; unlike onErrorResponse, this
                        // path does not call clearItemCount.
                        super.onErrorCode(errorCode, errorInfo);
                    }
                });
    }


    private void requestWechatPayInfo(final String orderNumber) {
        RequestDispatcher.sendPost(
                ApiActions.ApiApp_PaymentWechatInfo(orderNumber),
                new com.lanvevio.android.http.ResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject responseJsoJsonObject) {
                        super.onJsonResponse(responseJsoJsonObject);
                    }


                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String errorNum = object.optString("errorNum");
                            // optString returns an empty string for missing keys, so each WeChat
                            // field below is passed on as empty rather than failing.
                            if (!TextUtils.isEmpty(errorNum) && "0".equals(errorNum)) {
                                if (object.has("info")) {
                                    JSONObject infoJson = object.getJSONObject("info");

                                    String appId = infoJson.optString("appid");
                                    String partnerId = infoJson.optString("partnerid");
                                    String prepayId = infoJson.optString("prepayid");
                                    String noncestr = infoJson.optString("noncestr");
                                    String timestamp = infoJson.optString("timestamp");
                                    String packageValue = infoJson.optString("package");
                                    String sign = infoJson.optString("sign");
                                    String extData = infoJson.optString("extData");
                                    // The app id is set on the helper before pay is called with
                                    // the same value.
                                    WeChatPayHelper.setAppId(appId);
                                    WeChatPayHelper.pay(Checkout_PayMethodActivity.this, appId, partnerId, prepayId, noncestr, timestamp, packageValue, sign, extData);

                                    // The order number is stored in WXPayEntryActivity's static
                                    // appId field after the payment request has been handed off.
                                    WXPayEntryActivity.appId = orderNumber;
                                    PageEvent.onCheckOutWeChatEvent(Checkout_PayMethodActivity.this, TAG, "onlinepay_payment");
                                }
                            } else {
                                // If errorNum is "0" but there is no "info" object, nothing is
                                // shown and no payment starts.
                                showToast(object.optString("errorInfo"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DeviceInfoUtils.clearItemCount(context);
                    }


                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        DeviceInfoUtils.clearItemCount(context);
                    }

                    @Override
                    public void onErrorCode(int errorCode, String errorInfo) {
                        super.onErrorCode(errorCode, errorInfo);
                    }
                });
    }

    /**
     * WeChat success arrives here as a plain string event on the main thread rather than through
     * payResultHandler; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {
        if ("event_wechat_pay_success".equals(event)) {
            PageEvent.onPaySuccessEvent(getActivity(), TAG, "wx");
            Intent intent = new Intent(Checkout_PayMethodActivity.this, Checkout_PaySuccessActivity.class);
            intent.putExtra("intent_extra_order_number", orderNumber);
            startActivity(intent);
            showToast("支付成功");
            // Opens the same success page as the Alipay branch but skips the network check that
            // Alipay makes before navigating.
            finish();
        }
    }

}
