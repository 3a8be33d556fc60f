/*
 * Runs a checkout screen. It reads order parameters from the launching intent and loads checkout
 * info from the cross-border, normal or direct-settle endpoint. The user then picks or types a
 * coupon, chooses a payment method and accepts any required agreements before submitOrder posts
 * the order. The shared checkInfo field collects those choices (coupon code, payment method, pay
 * type, address, privacy consent), and buildSubmitOrderUrl turns it into request parameters. On
 * success the order number is kept, and the screen either opens the success page directly or hands
 * off to Alipay or WeChat payment; results come back through EventBus events and through
 * CheckoutHandler. Parsing of checkout responses and the submit gate are left to the overridable
 * hooks onCouponInputResult, onPreSubmit, shouldSubmitOrder and initOptionalViews, whose base
 * versions do nothing or refuse to submit.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.alipay.AlipayAuthHelper;
import com.lanvevio.android.alipay.AlipayResult;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.dialog.CouponSelectDialog;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.AlipayInfoResultBean;
import com.lanvevio.android.entity.CheckInfo;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.entity.CouponUseEntity;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.SPMObject;
import com.lanvevio.android.entity.TradeInfoBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.DeviceInfoUtils;
import com.lanvevio.android.tools.JsonUtils;
import com.lanvevio.android.tools.CustomDialog.CustomDialogBuilder;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.LinkTextView;
import com.lanvevio.android.view.PayMethodView;
import com.lanvevio.android.wxapi.WXPayEntryActivity;
import com.lanvevio.android.wxapi.WeChatPayHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base checkout activity that holds the view references, the user's checkout choices and the
 * network and payment flow shared by checkout screens.
 */
public class BaseCheckOutActivity extends GuideLinkBaseActivity {
    /**
     * Accumulates the user's choices across the whole screen (coupon, payment method, pay type,
     * address, invoice, privacy consent); submitOrder copies the order identifiers into it just
     * before building the submit request.
     */
    public CheckInfo checkInfo = new CheckInfo();
    public final int pageType = 5;
    public PayMethodView payMethodView;
    View couponLayout;
    public EditText couponEditText;
    public ListView listView = null;
    public String userName;
    public TextView submitText;
    public TextView accountText;
    public TextView hintText;
    ImageView crossBorderHelpIcon;
    RelativeLayout crossBorderTipsLayout;
    TextView crossBorderHelpText;
    ImageView depositHelpIcon;
    RelativeLayout depositTipsLayout;
    TextView depositHelpText;
    HeaderView headerView;
    CheckInfoRoot checkInfoRoot;
    public TextView accountingTipText;
    public TextView couponSubmitText;
    public TextView couponHintText;
    public RelativeLayout bottomLayout;
    public RelativeLayout mainLayout;
    public LinearLayout tipsLayout;
    View footerViewEndLine;
    private RelativeLayout userAgreementLayout;
    private LinkTextView userAgreementText;
    private CheckBox userAgreementCheck;
    protected LinearLayout blackDiscountLayout;
    protected TextView blackDiscountText;
    View footerView;
    /**
     * Passed through to the submit request; when empty, buildSubmitOrderUrl adds the basic
     * tracking parameters instead.
     */
    String followJsonStr;
    /**
     * Selects the direct-settle endpoint in loadCheckInfo and adds eventId and shoppingNum to the
     * submit request.
     */
    boolean directSettle;
    /**
     * Starts as the intent value (if any), is replaced by the order number returned from submit,
     * and is then used for payment requests, order details and tracking.
     */
    public String orderNumber;
    public String productId;
    public String parentProductId;
    String eventId;
    /**
     * Sent to the server as shoppingNum in both the direct-settle info request and the submit
     * request.
     */
    String directSettleNumber;
    String directSettleGroupId;
    /**
     * Drives screen variants: empty with directSettle becomes "5", "2" shows the type tip, "3"
     * shows deposit help, and "2", "3" and "7" hide and freeze the coupon UI.
     */
    String checkOutType;
    String taskId;
    AlipayAuthHelper paymentHelper;
    /**
     * Snapshot of the coupon code taken before a coupon change, so restoreCouponState can put it
     * back; normalised to "" instead of null.
     */
    String previousCouponCode = "";
    /**
     * True when the active coupon came from the typed input box, false after a selection arrives
     * from the coupon dialog; resetCouponInput and restoreCouponState branch on it.
     */
    boolean couponInputUsed;
    private TextView couponDesText;
    private TextView couponCountText;
    private ImageView couponArrow;
    /**
     * Built only after a successful submit; the Alipay success path in CheckoutHandler passes it
     * to the success page, so it must be set before payment completes.
     */
    Bundle orderBundle = null;
    public String extraParam;
    private String abTest;
    /**
     * Switches the info endpoint, the Alipay request type, the Alipay authorization reminder and
     * check, and the "crossboard" tracking flag.
     */
    boolean crossBorder;
    private String spmBPoint;
    /**
     * Passed to AlipayAuthHelper in initView, so Alipay results arrive through
     * CheckoutHandler.handleMessage on the main thread.
     */
    private final CheckoutHandler handler = new CheckoutHandler(this);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The coupon submit button toggles between applying the typed code and clearing it.
        if (id == R.id.tv_submit) {
            // Without a network the coupon request is not sent; the network page is opened
            // instead.
            if (NetworkUtil2.isNetworkAvailable(this) == false) {
                ActivityRouter.openNetworkPage(BaseCheckOutActivity.this);
            } else {
                // Remembers the current code so a failed attempt can be rolled back by
                // restoreCouponState.
                previousCouponCode = checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode();
                // Empty input shows the hint for 3 seconds and sends nothing.
                if (StringUtils2.isEmpty(couponEditText.getText().toString())) {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("请输入优惠券号码");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            hintText.setVisibility(View.GONE);
                            hintText.setText("请输入优惠券号码");
                        }
                    }, 3000);
                } else {
                    // The tag is the toggle state (true means a typed code is applied);
                    // initFooterView sets it to false first, so this cast always has a Boolean to
                    // read.
                    if ((Boolean) couponSubmitText.getTag()) {
                        // Clearing the code and resetting the tag turns the button back into
                        // "apply"; the reload below then runs without a coupon.
                        checkInfo.setCouponCode("");
                        couponSubmitText.setTag(false);
                    } else {
                        couponInputUsed = true;
                        checkInfo.setCouponCode(couponEditText.getText().toString());
                        couponSubmitText.setTag(true);
                    }
                    // Request type 25 is also used after a dialog selection, so
                    // onCouponInputResult handles both coupon paths the same way.
                    loadCheckInfo(checkInfo.getCouponCode(), 25);
                }
            }
        } else if (id == R.id.et_inputyxq) {
            // Focus is enabled only on tap, so the input box does not take focus when the footer
            // is first shown.
            couponEditText.setFocusable(true);
            couponEditText.setFocusableInTouchMode(true);
            couponEditText.requestFocus();
            couponEditText.findFocus();
        } else if (id == R.id.rel_corssboard_tips) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_vip_rule_url", checkInfoRoot.getImprot_service_agreement_url());
            ActivityRouter.openWebView(this.getActivity(), bundle);
        } else if (id == R.id.iv_deposit_help) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_vip_rule_url", checkInfoRoot.getPrepay_service_agreement_url());
            ActivityRouter.openWebView(this.getActivity(), bundle);
        }
    }

    /**
     * Opens the coupon dialog only when the arrow is visible, which updateCouponView allows
     * whenever at least one enabled or disabled coupon exists.
     */
    public void onCouponSelect(View view) {
        if (couponArrow.getVisibility() == View.VISIBLE) {
            // Snapshot taken before the dialog can change the code, for the same rollback as in
            // onClick.
            previousCouponCode = checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode();
            showCouponSelectDialog(checkInfoRoot.couponList);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    /**
     * Hook for subclasses; initView calls it before initFooterView.
     */
    public void initOptionalViews() {
    }

    /**
     * Inflates the checkout footer, attaches it to the list and binds the coupon, tips, agreement
     * and discount views; listView must already be assigned, so it runs after setContentView in
     * initView.
     */
    public void initFooterView() {
        footerView = getLayoutInflater().inflate(R.layout.foot_checkout_start_normal, null);
        listView.addFooterView(footerView);
        payMethodView = (PayMethodView) footerView.findViewById(R.id.paymethodview);
        couponLayout = footerView.findViewById(R.id.layout_coupon);
        couponHintText = (TextView) footerView.findViewById(R.id.tvtv);
        couponEditText = (EditText) footerView.findViewById(R.id.et_inputyxq);
        hintText = (TextView) footerView.findViewById(R.id.tv_hintTip);
        couponSubmitText = (TextView) footerView.findViewById(R.id.tv_submit);
        couponSubmitText.setOnClickListener(this);
        // Initial toggle state for the coupon button; onClick and resetCouponInput cast this tag
        // to Boolean.
        couponSubmitText.setTag(false);
        couponDesText = (TextView) footerView.findViewById(R.id.tv_coupon_des);
        couponCountText = (TextView) footerView.findViewById(R.id.tv_coupon_count);
        couponArrow = (ImageView) footerView.findViewById(R.id.arrow_coupon);
        couponEditText.setOnClickListener(this);
        couponArrow.setOnClickListener(this);

        tipsLayout = (LinearLayout) footerView.findViewById(R.id.ll_tips);
        crossBorderHelpIcon = (ImageView) footerView.findViewById(R.id.iv_cross_border_help);
        crossBorderTipsLayout = (RelativeLayout) footerView.findViewById(R.id.rel_corssboard_tips);
        crossBorderHelpText = (TextView) footerView.findViewById(R.id.tv_cross_border_help);
        crossBorderTipsLayout.setOnClickListener(this);

        depositHelpIcon = (ImageView) footerView.findViewById(R.id.iv_deposit_help);
        depositTipsLayout = (RelativeLayout) footerView.findViewById(R.id.rel_deposit_tips);
        depositHelpText = (TextView) footerView.findViewById(R.id.tv_deposit_help);
        depositHelpIcon.setOnClickListener(this);

        footerViewEndLine = footerView.findViewById(R.id.footer_line4);
        userAgreementText = (LinkTextView) footerView.findViewById(R.id.tv_user_agreement);
        // The agreement checkbox and its layout are looked up in the activity layout rather than
        // in the footer.
        userAgreementCheck = (CheckBox) getViewById(R.id.ck_user_agreement);
        userAgreementLayout = (RelativeLayout) getViewById(R.id.rel_user_agreement);

        blackDiscountLayout = (LinearLayout) footerView.findViewById(R.id.black_discount_ll);
        blackDiscountText = (TextView) footerView.findViewById(R.id.black_discount_txt);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        // Nothing is read when the intent has no extras, so every field keeps its default.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            directSettle = bundle.getBoolean("intent_extra_direct_settle");
            productId = bundle.getString("intent_extra_product_id", "");
            parentProductId = bundle.getString("intent_extra_parent_product_id", "");
            eventId = bundle.getString("intent_extra_event_id", "");
            directSettleNumber = bundle.getString("intent_extra_direct_settle_number", "");
            directSettleGroupId = bundle.getString("intent_extra_direct_settle_groupid", "");
            checkOutType = bundle.getString("intent_extra_direct_settle_checkout_type", "");
            // The current orderNumber is the fallback, so a missing extra leaves any existing
            // value in place.
            orderNumber = bundle.getString("intent_extra_order_number", orderNumber);
            followJsonStr = bundle.getString("intent_extra_followJsonStr");
            // A direct settle launched without an explicit type is treated as checkout type "5".
            if (directSettle && StringUtils2.isEmpty(checkOutType)) {
                checkOutType = "5";
            }
            taskId = bundle.getString("intent_extra_direct_settle_taskid");
            // Checkout info may arrive already loaded from the launcher; many methods here
            // dereference checkInfoRoot without checking for null.
            checkInfoRoot = (CheckInfoRoot) bundle.getSerializable("intent_extra_serializable_object");
            abTest = bundle.getString("intent_extra_ab_test");
            spmBPoint = bundle.getString("intent_extra_spm_b_point");
        }
    }

    /**
     * Sets the layout, binds the main views, then runs the optional-view hook before the footer.
     * The order matters because the footer is added to the list found here.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.accountingcenter);
        listView = (ListView) findViewById(R.id.acc_lv);
        accountText = (TextView) findViewById(R.id.account);
        bottomLayout = (RelativeLayout) findViewById(R.id.laybottom1);
        mainLayout = (RelativeLayout) findViewById(R.id.checkmain);
        accountingTipText = (TextView) findViewById(R.id.accounting_tip);
        checkoutTypeTip = (TextView) findViewById(R.id.tip_checkout_type);
        submitText = (TextView) findViewById(R.id.submit);
        headerView = (HeaderView) getViewById(R.id.header_view);
        initOptionalViews();
        initFooterView();
        userName = PreferenceUtils.getString("user_name", "", true);
        // The helper receives the CheckoutHandler so it can report results back to this screen.
        paymentHelper = new AlipayAuthHelper(this, handler);
    }

    private TextView checkoutTypeTip;

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        setDefaultCheckoutInfo();
        headerView.setBackgroundCurrentColor(getResources().getColor(R.color.grey_f2));
        //结算类型为 2 时显示提示
        if ("2".equals(checkOutType)) {
            checkoutTypeTip.setVisibility(View.VISIBLE);
        }
        //如果是特殊的购买方式，隐藏优惠券的布局
        if (isSpecialCheckOutType()) {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checkout types "2", "3" and "7" hide the coupon section and are left alone by
     * restoreCouponState and resetCouponInput.
     */
    public boolean isSpecialCheckOutType() {
        return "3".equals(checkOutType) ||
                "2".equals(checkOutType) ||
                "7".equals(checkOutType);
    }

    public void setPayMethodListener() {
        // Each callback writes only when the method changes: online choices set the method and pay
        // type "onlinepay_payment", and cash on delivery clears the method and sets
        // "cashondelivery".
        payMethodView.setOnPayMenthodLister(new PayMethodView.PayMethodListener() {
            @Override
            public void onAlipaySelected() {
                if (!"alipay_payment".equals(checkInfo.getPaymentMethod())) {
                    checkInfo.setPaymentMethod("alipay_payment");
                    checkInfo.setPayType("onlinepay_payment");
                }
            }

            @Override
            public void onWechatSelected() {
                if (!"wechat_payment".equals(checkInfo.getPaymentMethod())) {
                    checkInfo.setPaymentMethod("wechat_payment");
                    checkInfo.setPayType("onlinepay_payment");
                }
            }

            @Override
            public void onArrivePaySelected() {
                if (!"".equals(checkInfo.getPaymentMethod())) {
                    checkInfo.setPaymentMethod("");
                    checkInfo.setPayType("cashondelivery");
                }
            }
        });
    }

    /**
     * Rolls the coupon back to previousCouponCode; if the typed box was in use, it also clears the
     * box and resets the toggle to "apply". Exceptions are printed and swallowed.
     */
    public void restoreCouponState() {
        //特殊的购买方式不改变优惠券现在的状态
        if (!isSpecialCheckOutType()) {
            try {
                if (couponInputUsed) {
                    couponSubmitText.setText("提交");
                    couponEditText.setText("");
                    couponSubmitText.setTag(false);
                }
                checkInfo.setCouponCode(previousCouponCode);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Syncs the coupon UI with a fresh response. Tag true with a typed coupon keeps the text,
     * relabels the button as cancel and drops any dialog selection. Tag true from the dialog
     * clears the box. Tag false clears the box and the selection. A non-empty code from the server
     * then overrides the local one before the snapshot and redraw.
     */
    public void resetCouponInput() {
        //特殊的购买方式不改变优惠券现在的状态
        if (!isSpecialCheckOutType()) {
            if ((Boolean) couponSubmitText.getTag() == true) {
                if (!couponInputUsed) {
                    couponSubmitText.setText("提交");
                    couponEditText.setText("");
                    couponSubmitText.setTag(false);
                } else {
                    checkInfo.checkoutCouponInfo.setCouponSelectList(null);
                    couponSubmitText.setText("取消");
                }
            } else {
                couponSubmitText.setText("提交");
                couponEditText.setText("");
                checkInfo.checkoutCouponInfo.setCouponSelectList(null);
            }
            // The server's coupon code wins whenever it is present, so the code sent next matches
            // what the server applied.
            if (!StringUtils2.isEmpty(checkInfoRoot.getCouponCode())) {
                checkInfo.setCouponCode(checkInfoRoot.getCouponCode());
            }
            previousCouponCode = checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode();
            applyCouponSelection();
        }
    }

    public void showNeedPaidAmount() {
        // A null amount leaves the previous total on screen.
        if (checkInfoRoot.getNeedPaidAmount() != null) {
            accountText.setText(getString(R.string.common_price_symbol, StringUtils2.formatPrice(checkInfoRoot.getNeedPaidAmount())));
        }
    }

    /**
     * Acts only for request code 23. When the server flag is "1" it links the agreement text and
     * shows the checkbox, which writes "1" or "0" into checkInfo.isPrivacyAgree; submitOrder
     * refuses to continue until that value is "1".
     */
    public void showPrivacyAgreement(int requestCode) {
        if (requestCode == 23) {
            if ("1".equals(checkInfoRoot.isShowPrivacyAgree)) {
                userAgreementText.setLinkColor(ContextCompat.getColor(getActivity(), R.color.primary_red_tomato));
                userAgreementText.applyLinkSpan();
                userAgreementText.setUrkLink(checkInfoRoot.privacyAgreeUrl);
                userAgreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b) {
                            checkInfo.isPrivacyAgree = "1";
                        } else {
                            checkInfo.isPrivacyAgree = "0";
                        }
                    }
                });
                userAgreementLayout.setVisibility(View.VISIBLE);
            } else {
                userAgreementLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showDepositHelp() {
        // Shown only for checkout type "3" with both the agreement text and URL present; nothing
        // here hides the layout again.
        if ("3".equals(checkOutType)) {
            if (!StringUtils2.isEmpty(checkInfoRoot.getPrepay_service_agreement()) && !StringUtils2.isEmpty(checkInfoRoot.getPrepay_service_agreement_url())) {
                depositTipsLayout.setVisibility(View.VISIBLE);
                // The divider under the deposit tips shows only when the cross-border tips are
                // also visible.
                if (crossBorderTipsLayout.getVisibility() == View.VISIBLE) {
                    footerViewEndLine.setVisibility(View.VISIBLE);
                } else {
                    footerViewEndLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the server's payment options. Each channel (Alipay, WeChat, cash on delivery) is
     * hidden when absent; an empty status or "1" enables it, "0" disables it, and any other status
     * leaves the current state unchanged. A default selection is then picked. Most reads use the
     * model argument, but some use the checkInfoRoot field, so both must describe the same
     * response.
     */
    public void refreshPaymentMethods(CheckInfoRoot model) {
        // The cash-on-delivery description becomes a visible hint, and the tips and coupon hint
        // rows are shown with it.
        if (checkInfoRoot.getPaymentMethods().getCod() != null && checkInfoRoot.getPaymentMethods().getCod().getDescription() != null) {
            tipsLayout.setVisibility(View.VISIBLE);
            couponHintText.setVisibility(View.VISIBLE);
            payMethodView.hint_content.setVisibility(View.VISIBLE);
            payMethodView.hint_content.setText(checkInfoRoot.getPaymentMethods().getCod().getDescription());
        } else {
            tipsLayout.setVisibility(View.GONE);
            couponHintText.setVisibility(View.GONE);
            payMethodView.hint_content.setVisibility(View.GONE);
        }

        // Provisional pay type from the server; the selection block below overwrites it in every
        // branch.
        checkInfo.setPayType(checkInfoRoot.getSelectedPaymentMethod());

        try {
            if (model.getPaymentMethods().getAlipay() == null) {
                payMethodView.getRel_ailpay().setVisibility(View.GONE);
                payMethodView.getTv_tips().setVisibility(View.GONE);
            } else {
                payMethodView.getRel_ailpay().setVisibility(View.VISIBLE);
                if (StringUtils2.isEmpty(model.getPaymentMethods().getAlipay().getStatus())) {
                    payMethodView.setAliPayEnable(true);
                } else {
                    if ("1".equals(model.getPaymentMethods().getAlipay().getStatus())) {
                        payMethodView.setAliPayEnable(true);
                    } else if ("0".equals(model.getPaymentMethods().getAlipay().getStatus())) {
                        payMethodView.setAliPayEnable(false);
                    }
                }
            }

            if (model.getPaymentMethods().getWechat() == null) {
                payMethodView.rel_wechat.setVisibility(View.GONE);
            } else {
                payMethodView.rel_wechat.setVisibility(View.VISIBLE);
                if (StringUtils2.isEmpty(model.getPaymentMethods().getWechat().getStatus())) {
                    payMethodView.setWechatEnable(true);
                } else {
                    if ("1".equals(model.getPaymentMethods().getWechat().getStatus())) {
                        payMethodView.setWechatEnable(true);
                    } else if ("0".equals(model.getPaymentMethods().getWechat().getStatus())) {
                        payMethodView.setWechatEnable(false);
                    }
                }
            }

            if (model.getPaymentMethods().getCod() == null) {
                payMethodView.rel_arrviePay.setVisibility(View.GONE);
            } else {
                payMethodView.rel_arrviePay.setVisibility(View.VISIBLE);
                if (StringUtils2.isEmpty(model.getPaymentMethods().getCod().getStatus())) {
                    payMethodView.setArriveEnable(true);
                } else {
                    if ("1".equals(model.getPaymentMethods().getCod().getStatus())) {
                        // For cash on delivery the description hint is refreshed for both status
                        // "1" and status "0", and hidden when the description is empty.
                        if (!StringUtils2.isEmpty(model.getPaymentMethods().getCod().getDescription())) {
                            payMethodView.hint_content.setVisibility(View.VISIBLE);
                            payMethodView.hint_content.setText(model.getPaymentMethods().getCod().getDescription());
                        } else {
                            payMethodView.hint_content.setVisibility(View.GONE);
                        }
                        payMethodView.setArriveEnable(true);
                    } else if ("0".equals(model.getPaymentMethods().getCod().getStatus())) {
                        payMethodView.setArriveEnable(false);
                        if (!StringUtils2.isEmpty(model.getPaymentMethods().getCod().getDescription())) {
                            payMethodView.hint_content.setVisibility(View.VISIBLE);
                            payMethodView.hint_content.setText(model.getPaymentMethods().getCod().getDescription());
                        } else {
                            payMethodView.hint_content.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Server preselected cash on delivery: select it, but if its status is "0" fall back
            // to Alipay. Example: selected "cashondelivery" and status "0" gives method
            // "alipay_payment" and pay type "onlinepay_payment".
            if (checkInfoRoot.getSelectedPaymentMethod() != null && checkInfoRoot.getSelectedPaymentMethod().equals("cashondelivery")) {
                payMethodView.selectArrivePay();
                checkInfo.setPayType("cashondelivery");
                checkInfo.setPaymentMethod("");

                if (model.getPaymentMethods().getCod() != null && "0".equals(model.getPaymentMethods().getCod().getStatus())) {
                    checkInfo.setPaymentMethod("alipay_payment");
                    payMethodView.selectAlipay();
                    checkInfo.setPayType("onlinepay_payment");
                }
            } else if ("alipay_payment".equals(checkInfo.getPaymentMethod())) {
                payMethodView.selectAlipay();
                checkInfo.setPayType("onlinepay_payment");
            } else if ("wechat_payment".equals(checkInfo.getPaymentMethod())) {
                payMethodView.selectWechat();
                checkInfo.setPayType("onlinepay_payment");
            } else {
                payMethodView.selectAlipay();
                checkInfo.setPaymentMethod("alipay_payment");
                checkInfo.setPayType("onlinepay_payment");
            }

            // With only Alipay available there is nothing to expand, so the arrow is hidden.
            if (model.getPaymentMethods().getCod() == null && model.getPaymentMethods().getWechat() == null) {
                payMethodView.ll_arrow.setVisibility(View.GONE);
            }
            // The Alipay authorization reminder follows crossBorder; submitOrder requires it to be
            // checked for cross-border orders.
            if (crossBorder) {
                payMethodView.setAlipayRemindVisible(true);
            } else {
                payMethodView.setAlipayRemindVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hook that receives the raw response text of every loadCheckInfo call together with its
     * request type; the base version ignores it.
     */
    public void onCouponInputResult(String itemData, int requestType) {}

    /**
     * The request code is not used; a null response or an empty description hides the discount
     * row.
     */
    public void updateDistinctDes(CheckInfoRoot data, int requestCode) {
        if (data != null && !StringUtils2.isEmpty(data.getDistinct_des())) {
            showDistinctDes(data.getDistinct_des());
        } else {
            showDistinctDes("");
        }
    }

    /**
     * Passes the coupon list and the current code to the dialog as arguments; the list must be
     * Serializable for the cast to succeed.
     */
    void showCouponSelectDialog(List<CouponUseEntity> couponUseEntityList) {
        CouponSelectDialog dialog = new CouponSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) couponUseEntityList);
        bundle.putString("couponCode", checkInfo.getCouponCode());
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "CouponSelectDialog");
    }

    /**
     * 选择完优惠券后，更新优惠券的UI
     */
    public void applyCouponSelection() {
        try {
            checkInfo.checkoutCouponInfo.initCouponInfo(checkInfoRoot.couponList);
            if (checkInfo.checkoutCouponInfo.getCouponSelectList() != null && checkInfo.checkoutCouponInfo.getCouponSelectList().size() > 0) {
                checkInfo.setCouponCode(checkInfo.checkoutCouponInfo.getCouponCode());
            }
            updateCouponView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 更新优惠券视图数据，分为三个状态分别是
     * <p/>
     * 1、没有优惠券，或者返回优惠券都不能使用
     * 2、存在可用优惠券，但是没有选择优惠券或者选择了不使用优惠券
     * 3、存在可以优惠券，并且已经选择了使用优惠券
     */
    public void updateCouponView() {
        try {
            if (checkInfo.checkoutCouponInfo.couponcountForDisable == 0 && checkInfo.checkoutCouponInfo.couponCountForEnable == 0) {
                couponDesText.setText("暂无可用优惠券");
                couponCountText.setVisibility(View.INVISIBLE);
                couponArrow.setVisibility(View.INVISIBLE);
            } else if (checkInfo.checkoutCouponInfo.couponcountForDisable != 0 && checkInfo.checkoutCouponInfo.couponCountForEnable == 0) {
                couponDesText.setText("暂无可用优惠券");
                couponCountText.setVisibility(View.INVISIBLE);
                couponArrow.setVisibility(View.VISIBLE);
            } else if (checkInfo.checkoutCouponInfo.couponCountForEnable != 0) {
                couponCountText.setVisibility(View.VISIBLE);
                couponArrow.setVisibility(View.VISIBLE);
                if (checkInfo.checkoutCouponInfo.getCouponSelectList() == null || checkInfo.checkoutCouponInfo.getCouponSelectList().size() == 0) {
                    couponDesText.setText("优惠券未选择");
                    couponCountText.setText(checkInfo.checkoutCouponInfo.couponCountForEnable + "张");
                } else {
                    couponDesText.setText(checkInfo.checkoutCouponInfo.getCouponListDes());
                    String couponValue = checkInfo.checkoutCouponInfo.getCouponListMaxValue();
                    if (TextUtils.isEmpty(couponValue)) {
                        couponCountText.setText("");
                    } else {
                        couponCountText.setText("已优惠 ¥" + couponValue);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Default choices applied before any response: Alipay, no invoice, delivery time "ALL".
     */
    public void setDefaultCheckoutInfo() {
        checkInfo.setPaymentMethod("alipay_payment");
        checkInfo.setHasInvoice("0");
        checkInfo.setDeliveryTime("ALL");
    }

    /**
     * Hook run at the start of submitOrder, before the shouldSubmitOrder gate.
     */
    public void onPreSubmit() {

    }

    /**
     * Gate checked by submitOrder; the base version returns false, so nothing is submitted unless
     * a subclass returns true.
     */
    public boolean shouldSubmitOrder() {
        return false;
    }

    /**
     * Shown when AlipayAuthHelper rejects the payment info; the only button just dismisses the
     * dialog.
     */
    public void showUnsupportedDialog() {
        CustomDialogBuilder dialog = new CustomDialogBuilder(this);
        dialog.setMessage(R.string.unsupport_operation_data_error);
        dialog.setTitle("提示");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Handles string events on the main thread: WeChat cancel, WeChat success, empty address list
     * and checkout cid update. "event_pay_state_change", which this class also posts, is ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String msg) {
        if (StringUtils2.isNotEmpty(msg)) {
            if (msg.equals("event_wechat_pay_cancel")) {
                if (!isFinishing()) {
                    // The cancel callback opens order details (when an order number exists),
                    // broadcasts a pay state change and closes the screen; the dismiss callback
                    // retries WeChat payment for the same order.
                    DialogUtil.showCancelableConfirmDialog(getActivity(), "支付出现问题", "继续支付", "取消付款", new DialogInterface() {
                        @Override
                        public void cancel() {
                            if (!StringUtils2.isEmpty(orderNumber)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("intent_extra_order_number", orderNumber);
                                bundle.putBoolean("intent_extra_cross_border", crossBorder);
                                ActivityRouter.openOrderDetails(BaseCheckOutActivity.this.getActivity(), bundle);
                                EventBus.getDefault().post("event_pay_state_change");
                            }
                            BaseCheckOutActivity.this.finish();
                        }

                        @Override
                        public void dismiss() {
                            requestWechatPay(orderNumber);
                        }
                    });
                }
            } else if (!"event_pay_state_change".equals(msg)) {
                if ("event_empty_address_list".equals(msg)) {
                    finish();
                } else if ("event_wechat_pay_success".equals(msg)) {
                    PageEvent.onPaySuccessEvent(getActivity(), BaseCheckOutActivity.this.TAG, "wx");
                    Intent i = new Intent(BaseCheckOutActivity.this, Checkout_PaySuccessActivity.class);
                    i.putExtra("intent_extra_order_number", orderNumber);
                    BaseCheckOutActivity.this.startActivity(i);
                    showToast("支付成功");
                    BaseCheckOutActivity.this.finish();
                } else if ("event_checkout_cid_update".equals(msg)) {
                    // Reloads checkout info with the current coupon under request type 32.
                    loadCheckInfo(checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode(), 32);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AddressBean event) {
        if (event != null) {
            saveShippingAddress(event.getAddressId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(List<CouponUseEntity> event) {
        checkInfo.checkoutCouponInfo.setCouponSelectList(event);
        checkInfo.setCouponCode(checkInfo.checkoutCouponInfo.getCouponCode());
        couponInputUsed = false;
        loadCheckInfo(checkInfo.getCouponCode(), 25);
    }

    @Override
    protected Map<String, String> putSpecialProperties(Map<String, String> properties) {
        if (!TextUtils.isEmpty(urlSource)) {
            properties.put("msource", urlSource);
        }
        if (!TextUtils.isEmpty(urlEntrySource)) {
            properties.put("mentrysource", urlEntrySource);
        }
        if (!TextUtils.isEmpty(SPMObject.NATIVE_SOURCE)) {
            properties.put("meventsource", SPMObject.NATIVE_SOURCE);
        }
        if (!TextUtils.isEmpty(parentPageAb)) {
            properties.put("parentpageab", parentPageAb);
        }

        if (!TextUtils.isEmpty(abTest)) {
            properties.put("pageab", abTest);
        }
        String userId = PreferenceUtils.getUserId();
        String deviceId = GlobalSetting.getInstance().getInstallId();
        if (!userId.isEmpty()) {
            properties.put("muserid", userId);
        }
        if (!deviceId.isEmpty()) {
            properties.put("mdevice", deviceId);
        }
        properties.put("crossboard", crossBorder ? "1" : "0");

        if (!TextUtils.isEmpty(spmBPoint)) {
            properties.put("mrefspmb", spmBPoint);
        }
        if (!TextUtils.isEmpty(orderNumber)) {
            properties.put("orderid", orderNumber);
        }
        properties.put("isPurchase", directSettle ? "1" : "0");
        return properties;
    }

    @Override
    public void onBackPressed() {
        DialogUtil.showConfirmDialog(getActivity(), getString(R.string.checkout_back_remind), "再想想", "确定", new DialogInterface() {
            @Override
            public void cancel() {
                BaseCheckOutActivity.super.onBackPressed();
            }

            @Override
            public void dismiss() {

            }
        });
    }

    /**
     * An empty description hides the discount row; otherwise the text is shown.
     */
    protected void showDistinctDes(String des) {
        if (StringUtils2.isEmpty(des)) {
            blackDiscountLayout.setVisibility(View.GONE);
        } else {
            blackDiscountLayout.setVisibility(View.VISIBLE);
            blackDiscountText.setText(des);
        }
    }

    /**
     * Fetches checkout info, or opens the login page when there are no stored credentials. A fresh
     * local CheckInfo shadows the field, so only the coupon and the order identifiers are sent and
     * the user's other choices stay untouched. A network error calls close(), and every raw
     * response goes to onCouponInputResult with the given request type.
     */
    public void loadCheckInfo(final String couponId, final int requestType) {
        if (StringUtils2.isEmpty(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(this);
        } else {
            CheckInfo checkInfo = new CheckInfo();
            checkInfo.setCouponCode(couponId);
            checkInfo.setProductIds(productId);
            checkInfo.setShoppingNum(directSettleNumber);
            checkInfo.setEventId(eventId);
            checkInfo.setGroupId(directSettleGroupId);
            checkInfo.setCheckOutType(checkOutType);
            checkInfo.taskId = taskId;

            // Normal checkout uses buildCheckInfoUrl (cross-border or normal endpoint); direct
            // settle uses buildDirectSettleUrl, which can also include the order code.
            RequestParams2 url = !directSettle ? buildCheckInfoUrl(checkInfo, crossBorder) : buildDirectSettleUrl(checkInfo, orderNumber);
            RequestDispatcher.sendPost(url, new ResponseListener(BaseCheckOutActivity.this) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    BaseCheckOutActivity.this.close();
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                    onCouponInputResult(s, requestType);
                }

                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                }

                @Override
                public void onErrorCode(int errorCode, String errorMsg) {
                    super.onErrorCode(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Builds the direct-settle info request. Null or empty optional values are sent as "", so
     * every key is present, except orderCode, which is added only when known.
     */
    public static RequestParams2 buildDirectSettleUrl(CheckInfo checkInfo, String orderCode) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("productIds", checkInfo.getProductIds());
        param.put("couponCode", checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode());
        param.put("eventId", StringUtils2.isEmpty(checkInfo.getEventId()) ? "" : checkInfo.getEventId());
        param.put("shoppingNum", StringUtils2.isEmpty(checkInfo.getShoppingNum()) ? "" : checkInfo.getShoppingNum());
        param.put("groupId", StringUtils2.isEmpty(checkInfo.getGroupId()) ? "" : checkInfo.getGroupId());
        param.put("checkOutType", StringUtils2.isEmpty(checkInfo.getCheckOutType()) ? "" : checkInfo.getCheckOutType());
        param.put("taskId", StringUtils2.isEmpty(checkInfo.taskId) ? "" : checkInfo.taskId);
        param.put("credential", PreferenceUtils.getUserCredentials());
        if (!StringUtils2.isEmpty(orderCode)) {
            param.put("orderCode", orderCode);
        }
        return ApiActions.createUrlParam("/checkout/directSettle/v3", param);
    }

    /**
     * Builds the normal or cross-border info request; couponCode is omitted only when null, so an
     * empty string is still sent as an empty coupon.
     */
    private static RequestParams2 buildCheckInfoUrl(CheckInfo checkInfo, boolean crossBorder) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("productIds", checkInfo.getProductIds());
        if (checkInfo.getCouponCode() != null) {
            param.put("couponCode", checkInfo.getCouponCode());
        }
        param.put("credential", PreferenceUtils.getUserCredentials());
        return crossBorder ? ApiActions.createUrlParam("/checkout/crossBorder/v3", param) :
                ApiActions.createUrlParam("/checkout/info/v3", param);
    }

    /**
     * Saves the chosen address on the server, then, when errorNum is "0", reloads checkout info
     * with the current coupon under request type 24. Credentials equal to "" lead to the login
     * page instead.
     */
    public void saveShippingAddress(String id) {
        if ("".equals(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(this);
        } else {
            RequestDispatcher.sendPost(ApiActions.ApiApp_SaveShippingAddress(id), new ResponseListener(BaseCheckOutActivity.this) {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }

                @Override
                public void onResponse(String s) {
                    super.onResponse(s);
                }

                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    try {
                        if (response.getString("errorNum").equals("0")) {
                            loadCheckInfo(checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode(), 24);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorCode(int errorCode, String errorMsg) {
                    super.onErrorCode(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        try {
            onPreSubmit();

            if (!shouldSubmitOrder()) {
                return;
            }

            if ("".equals(PreferenceUtils.getUserCredentials())) {
                ActivityRouter.openPhoneLogin(this);
            } else {
                // The device MAC address is sent as phoneCode with the order.
                final String phoneCode = DeviceInfoUtils.getMacAddress(BaseCheckOutActivity.this);
                if (StringUtils2.isNotEmpty(checkInfo.getPayType())) {
                    final String payment = checkInfo.getPayType();
                    if (StringUtils2.isEmpty(checkInfo.getAddressId())) {
                        showToast("请选择收货地址");
                        return;
                    }
                    if (crossBorder && (!payMethodView.isAlipayRemindChecked()))  {
                        showToast("请选择同意《支付宝信息调用授权函》");
                        return;
                    }

                    if ("1".equals(checkInfoRoot.isShowPrivacyAgree) && !"1".equals(checkInfo.isPrivacyAgree)) {
                        showToast("请查看并同意《示例商城使用条款》");
                        return;
                    }

                    // The progress dialog opened here is closed through close() on every response
                    // path.
                    initProgressDialog();
                    PageEvent.onOrderSubmit(BaseCheckOutActivity.this, BaseCheckOutActivity.this.TAG, productId, parentProductId);
                    PageEvent.onCheckOutALiPayEvent(BaseCheckOutActivity.this, BaseCheckOutActivity.this.TAG, payment);
                    // Order identifiers are copied into checkInfo here because only the intent
                    // fields hold them; loadCheckInfo works on its own local copy.
                    checkInfo.setProductIds(productId);
                    checkInfo.setEventId(eventId);
                    checkInfo.setShoppingNum(directSettleNumber);
                    checkInfo.setGroupId(directSettleGroupId);
                    checkInfo.setCheckOutType(checkOutType);
                    RequestDispatcher.sendPost(buildSubmitOrderUrl(checkInfo, payment, phoneCode, directSettle, orderNumber, followJsonStr), new ResponseListener(BaseCheckOutActivity.this) {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            super.onErrorResponse(volleyError);
                            BaseCheckOutActivity.this.close();
                        }

                        @Override
                        public void onResponse(String s) {
                            super.onResponse(s);
                            BaseCheckOutActivity.this.close();
                            try {
                                JSONObject response = new JSONObject(s);
                                if (response.getString("errorNum").equals("0")) {
                                    JSONObject orderInfo = response.getJSONObject("orderInfo");
                                    orderNumber = JsonUtils.getJsonString(orderInfo, "orderNo");
                                    // optDouble returns NaN when the key is missing, and NaN never
                                    // equals 0, so a missing amount takes the payment path instead
                                    // of the free-order path.
                                    double needPaidAmount = orderInfo.optDouble("needPaidAmount");

                                    orderBundle = new Bundle();
                                    orderBundle.putString("intent_extra_order_number", orderNumber);
                                    // After a cross-border order the Alipay agreement choice is
                                    // saved when it is not already marked as needed.
                                    if (crossBorder && !payMethodView.isNeedAlipayAgreement()) {
                                        payMethodView.saveNeedAlipayAgreement();
                                    }
                                    // Fully covered orders skip payment and go straight to the
                                    // success page with the order bundle.
                                    if (needPaidAmount == 0) {
                                        //订单抵扣后其他金额为0，直接进入订单完成页面
                                        BaseCheckOutActivity.this.close();
                                        Intent i = new Intent(BaseCheckOutActivity.this, Checkout_PaySuccessActivity.class);
                                        i.putExtras(orderBundle);
                                        BaseCheckOutActivity.this.startActivity(i);
                                        BaseCheckOutActivity.this.finish();
                                    } else if (!"0".equals("1")) {
                                        // Online pay type goes to Alipay or WeChat through
                                        // dispatchOnlinePay; otherwise the order is treated as
                                        // cash on delivery and the success page opens with the
                                        // SubmitOrderSuccess flag, provided the network is up.
                                        if ("onlinepay_payment".equals(checkInfo.getPayType()) && orderBundle != null) {
                                            BaseCheckOutActivity.this.close();
                                            dispatchOnlinePay(orderNumber);
                                        } else {
                                            BaseCheckOutActivity.this.close();
                                            if (!NetworkUtil2.isNetworkAvailable(BaseCheckOutActivity.this)) {
                                                ActivityRouter.openNetworkPage(BaseCheckOutActivity.this);
                                            } else {
                                                PageEvent.onPaySuccessEvent(BaseCheckOutActivity.this, BaseCheckOutActivity.this.TAG, "cod");
                                                Intent i = new Intent(BaseCheckOutActivity.this, Checkout_PaySuccessActivity.class);
                                                i.putExtra("intent_extra_order_success", "SubmitOrderSuccess");
                                                i.putExtras(orderBundle);
                                                BaseCheckOutActivity.this.startActivity(i);
                                                BaseCheckOutActivity.this.finish();
                                            }
                                        }
                                    }
                                } else {
                                    BaseCheckOutActivity.this.close();
                                    // A non-zero errorNum shows the server's errorInfo text.
                                    BaseCheckOutActivity.this.showToast(response.getString("errorInfo"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                BaseCheckOutActivity.this.close();
                            }
                        }

                        @Override
                        public void onJsonResponse(JSONObject response) {
                            super.onJsonResponse(response);
                        }

                        @Override
                        public void onErrorCode(int errorCode, String errorMsg) {
                            super.onErrorCode(errorCode, errorMsg);
                        }
                    });
                } else {
                    showToast("请选择支付方式");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("提交订单失败 请重新提交");
            close();
        }
    }

    /**
     * Builds the submit request. Optional fields default to "", and the invoice fields are filled
     * only when hasInvoice is "1"; otherwise the empty invoice type is sent. paymentMthod is added
     * only when a method is set, so cash on delivery sends just payment. isPrivacyAgree is sent
     * only when it is "1", and useBalance is always "0".
     */
    public static RequestParams2 buildSubmitOrderUrl(CheckInfo checkInfo, String payment, String phoneCode, boolean directSettle, String orderCode, String followJsonStr) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("addressId", checkInfo.getAddressId());
        param.put("couponCode", checkInfo.getCouponCode() == null ? "" : checkInfo.getCouponCode());
        param.put("credential", PreferenceUtils.getUserCredentials());
        if (!StringUtils2.isEmpty(checkInfo.getDeliveryTime())) {
            param.put("deliveryTime", checkInfo.getDeliveryTime());
        } else {
            param.put("deliveryTime", "");
        }
        if (!StringUtils2.isEmpty(checkInfo.getGroupId())) {
            param.put("groupId", checkInfo.getGroupId());
        } else {
            param.put("groupId", "");
        }
        if (!StringUtils2.isEmpty(checkInfo.getCheckOutType())) {
            param.put("checkOutType", checkInfo.getCheckOutType());
        } else {
            param.put("checkOutType", "");
        }
        param.put("hasInvoice", checkInfo.getHasInvoice());
        if ("1".equals(checkInfo.getHasInvoice())) {
            param.put("invoicePid", checkInfo.getInvoicePid());
            param.put("invoiceTitle", checkInfo.getInvoiceTitle());
            param.put("invoiceClass", (MyOrderBaseModel.InvoiceType.INVOICE_TYPE_ETC.getType()) + "");
        } else {
            param.put("invoicePid", "");
            param.put("invoiceTitle", "");
            param.put("invoiceClass", (MyOrderBaseModel.InvoiceType.INVOICE_TYPE_EMPTY.getType()) + "");
        }
        if (!StringUtils2.isEmpty(orderCode)) {
            param.put("orderCode", orderCode);
        }
        param.put("payment", payment);
        if (StringUtils2.isNotEmpty(checkInfo.getPaymentMethod())) {
            param.put("paymentMthod", checkInfo.getPaymentMethod());
        }

        param.put("phoneCode", phoneCode);
        param.put("productIds", checkInfo.getProductIds());
        param.put("useBalance", "0");
        if ("1".equals(checkInfo.isPrivacyAgree)) {
            param.put("isPrivacyAgree", checkInfo.isPrivacyAgree);
        }

        // Only direct-settle orders send eventId and shoppingNum.
        if (directSettle) {
            param.put("eventId", checkInfo.getEventId());
            param.put("shoppingNum", checkInfo.getShoppingNum());
        }

        // Tracking comes either from the follow JSON string or from the basic point parameters
        // that ApiActions adds, never from both.
        if (!StringUtils2.isEmpty(followJsonStr)) {
            Logger.getInstance().debug("followJsonStr", ">>>" + followJsonStr);
            param.put("followJsonStr", followJsonStr);
        } else {
            ApiActions.setBasicPointWithDateParam(param);
        }

        // Both branches post to /checkout/submitOrder/v3.
        return directSettle ? ApiActions.createUrlParam("/checkout/submitOrder/v3", param) : ApiActions.createUrlParam("/checkout/submitOrder/v3", param);
    }

    /**
     * 选择不同的支付方式进行支付
     */
    private void dispatchOnlinePay(String orderNumber) {
        if ("alipay_payment".equals(checkInfo.getPaymentMethod())) {
            requestAlipayInfo(orderNumber);
        } else if ("wechat_payment".equals(checkInfo.getPaymentMethod())) {
            requestWechatPay(orderNumber);
        }
    }

    /**
     * Fetches Alipay trade info for the order and starts the Alipay client, whose result comes
     * back to CheckoutHandler. The item count is cleared after handling, except when the validity
     * check returns early.
     */
    public void requestAlipayInfo(String orderNumber) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_AlipayInfo(orderNumber, crossBorder), new ResponseListener(BaseCheckOutActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                DeviceInfoUtils.clearItemCount(BaseCheckOutActivity.this.getActivity());
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject data = new JSONObject(s);
                    AlipayInfoResultBean alipayInfoResult = AlipayInfoResultBean.getAlipayInfoResultBeanFromJsonObj(data);
                    // Only errorNum "0" with trade info starts payment; other error numbers show
                    // the server's errorInfo.
                    if ("0".equals(alipayInfoResult.getErrorNum())) {
                        TradeInfoBean tradeInfo = alipayInfoResult.getTradeInfo();
                        if (tradeInfo != null) {
                            String subject = tradeInfo.getSubject().trim();
                            String bodyValue = tradeInfo.getBody().trim();
                            if (bodyValue != null && !bodyValue.equals("")) {
                                bodyValue = bodyValue.trim();
                                // Bodies longer than 11 characters are cut to their first 10 and
                                // trimmed again. Example: a 12-character body keeps 10 characters,
                                // while an 11-character body is left as it is.
                                if (bodyValue.length() > 11) {
                                    bodyValue = bodyValue.substring(0, 10).trim();
                                }
                            }

                            String totalFee = tradeInfo.getTotalFee().trim();
                            totalFee = StringUtils2.formatPrice(totalFee);
                            // Invalid info for the current mode (cross-border or normal) shows the
                            // unsupported-operation dialog instead of paying.
                            if (!AlipayAuthHelper.isAlipayInfoValid(alipayInfoResult, crossBorder)) {
                                showUnsupportedDialog();
                                return;
                            }
                            // The helper gets the cross-border or normal type to match
                            // crossBorder.
                            paymentHelper.pay(subject, bodyValue, totalFee, tradeInfo, crossBorder ? AlipayAuthHelper.CROSS_BORDER_TYPE : AlipayAuthHelper.NORMAL_TYPE);
                        }
                    } else {
                        BaseCheckOutActivity.this.showToast(alipayInfoResult.getErrorInfo());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DeviceInfoUtils.clearItemCount(BaseCheckOutActivity.this.getActivity());
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
            }
        });
    }

    /**
     * Fetches WeChat payment parameters for the order and launches the WeChat client; the outcome
     * comes back as string events handled in onUserEvent(String).
     */
    private void requestWechatPay(final String orderNo) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_PaymentWechatInfo(orderNo), new ResponseListener(BaseCheckOutActivity.this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                DeviceInfoUtils.clearItemCount(BaseCheckOutActivity.this.getActivity());
            }

            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject outerJson = new JSONObject(s);
                    String isSuccess = outerJson.optString("errorNum");
                    // Payment starts only when errorNum is "0" and an info object exists; missing
                    // inner fields become "" through optString.
                    if (!TextUtils.isEmpty(isSuccess) && "0".equals(isSuccess)) {
                        if (outerJson.has("info")) {
                            JSONObject innerJson = outerJson.getJSONObject("info");
                            String appid = innerJson.optString("appid");
                            String partnerid = innerJson.optString("partnerid");
                            String prepayid = innerJson.optString("prepayid");
                            String noncestr = innerJson.optString("noncestr");
                            String timestamp = innerJson.optString("timestamp");
                            String packageValue = innerJson.optString("package");
                            final String sign = innerJson.optString("sign");
                            final String extData = innerJson.optString("extData");

                            WeChatPayHelper.setAppId(appid);
                            WeChatPayHelper.pay(BaseCheckOutActivity.this, appid, partnerid, prepayid,
                                    noncestr, timestamp, packageValue, sign, extData);
                            // The order number is written to a static field of WXPayEntryActivity
                            // after the pay call.
                            WXPayEntryActivity.appId = orderNo;
                        }
                    } else {
                        BaseCheckOutActivity.this.showToast(outerJson.optString("errorInfo"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DeviceInfoUtils.clearItemCount(BaseCheckOutActivity.this.getActivity());
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
            }

            @Override
            public void onErrorCode(int errorCode, String errorMsg) {
                super.onErrorCode(errorCode, errorMsg);
            }
        });
    }

    /**
     * Main-thread handler for Alipay results; it holds the activity only through a weak reference,
     * so a pending message does not keep the activity alive.
     */
    private static final class CheckoutHandler extends Handler {
        WeakReference<BaseCheckOutActivity> activityRef;

        CheckoutHandler(BaseCheckOutActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BaseCheckOutActivity activity = activityRef.get();
            switch (msg.what) {
                // Message 17 carries the Alipay result string. Status "9000" records a "zfb" pay
                // event and opens the success page with orderBundle; "8000" only shows a pending
                // toast; anything else offers to retry or to open the order details.
                case 17: {
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.parse();
                    String resultInfo = payResult.getResultStatus();
                    if (TextUtils.equals(resultInfo, "9000")) {
                        PageEvent.onPaySuccessEvent(activity, activity.TAG, "zfb");
                        if (NetworkUtil2.isNetworkAvailable(activity) == false) {
                            ActivityRouter.openNetworkPage(activity);
                        } else {
                            Intent i = new Intent(activity, Checkout_PaySuccessActivity.class);
                            // The success page receives orderBundle, which submitOrder set before
                            // payment started.
                            i.putExtras(activity.orderBundle);
                            activity.startActivity(i);
                            //关闭当前页面
                            activity.finish();
                            activity.showToast("支付成功");
                        }
                    } else if (TextUtils.equals(resultInfo, "8000")) {
                        activity.showToast("支付结果确认中");
                    } else {
                        if (!activity.isFinishing()) {
                            // The cancel callback opens order details (when an order number
                            // exists), posts a pay state change and finishes; the dismiss callback
                            // requests Alipay info again for the same order.
                            DialogUtil.showCancelableConfirmDialog(activity, "支付出现问题", "继续支付", "取消付款", new DialogInterface() {
                                @Override
                                public void cancel() {
                                    if (!StringUtils2.isEmpty(activity.orderNumber)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("intent_extra_order_number", activity.orderNumber);
                                        bundle.putBoolean("intent_extra_cross_border", activity.crossBorder);
                                        ActivityRouter.openOrderDetails(activity, bundle);
                                        EventBus.getDefault().post("event_pay_state_change");
                                    }
                                    activity.finish();
                                }

                                @Override
                                public void dismiss() {
                                    activity.requestAlipayInfo(activity.orderNumber);
                                }
                            });
                        }
                    }
                    break;
                }
                // Message 18 shows its payload in a toast.
                case 18: {
                    activity.showToast("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
