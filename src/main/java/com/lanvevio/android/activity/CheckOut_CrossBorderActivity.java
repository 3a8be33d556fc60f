/*
 * Runs the cross-border checkout screen: it adds a header with the delivery address and a
 * real-name (name plus ID number) section to the base checkout list, then renders server checkout
 * data into it. Data arrives through updateDistinctDes, either from loadCheckoutData or from
 * onCouponInputResult, and is kept in checkInfoRoot; the name and ID the user confirms are copied
 * into checkInfo. A Boolean tag on authEditView records whether the real-name section is being
 * edited, and shouldSubmitOrder blocks submission while it is true. Submitting may first post the
 * name and ID through updateCidInfo, whose success callback then calls submitOrder.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.CheckoutPackageAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/trade/CheckOut_CrossBorderActivity")
public class CheckOut_CrossBorderActivity extends BaseCheckOutActivity {

    /**
     * View  和交互  Start
     */
    CheckoutPackageAdapter checkoutAdapter;
    /**
     * Header row inflated in initOptionalViews and added to listView; every header view below is
     * looked up inside it.
     */
    View headerView2;
    /**
     * View  和交互  End
     */

    /* 头部Start */
    private RelativeLayout addressLayout;
    private ImageView addressArrowView;
    private TextView nameMsgView;
    private TextView nativePlaceView;
    //** 头部 End */

    /* 实名认证信息  Start */
    RelativeLayout authLayout;
    /**
     * Besides its click role, its tag holds a Boolean editing flag: true while the real-name
     * fields are open for editing, false once they are saved or filled from the server.
     */
    TextView authEditView;
    EditText realNameEdit;
    EditText idsEdit;
    ImageView realNameClearIcon;
    ImageView idsClearIcon;
    ConstraintLayout cidUploadLayout;
    LinearLayout cidAddLayout;
    TextView uploadTextView;
    TextView remindTextView;
    LinearLayout authMainLayout;
    View gapTopView;
    /* 实名认证信息  End */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate, so they already hold these values while
        // the base class's creation runs.
        crossBorder = true;
        extraParam = "/payment/infoForAliCrossPay/v3";

        super.onCreate(savedInstanceState);
        loadCheckoutData();
        bindClickListeners();
    }


    /**
     * Uses the cached checkInfoRoot when present and otherwise requests it. Both paths pass flag
     * 23, one of the two flags for which updateDistinctDes shows the real-name section.
     */
    public void loadCheckoutData() {
        if (checkInfoRoot == null) {
            loadCheckInfo("null", 23);
        } else {
            updateDistinctDes(checkInfoRoot, 23);
        }
        // 设置支付方式改动监听器
        setPayMethodListener();
    }

    /**
     * Uses views looked up in initOptionalViews; any still null here would make setOnClickListener
     * throw a NullPointerException.
     */
    public void bindClickListeners() {
        addressLayout.setOnClickListener(this);
        authEditView.setOnClickListener(this);
        submitText.setOnClickListener(this);
        realNameClearIcon.setOnClickListener(this);
        idsClearIcon.setOnClickListener(this);
        cidAddLayout.setOnClickListener(this);
        uploadTextView.setOnClickListener(this);
    }

    @Override
    public void initOptionalViews() {
        super.initOptionalViews();
        // Inflated with a null parent and added as a list header, so it scrolls with the package
        // list.
        headerView2 = getLayoutInflater().inflate(R.layout.head_checkout_start_crossborder, null);
        listView.addHeaderView(headerView2);
        addressLayout = (RelativeLayout) headerView2.findViewById(R.id.rl_edit_address);
        addressArrowView = (ImageView) headerView2.findViewById(R.id.arrow_address);
        nameMsgView = (TextView) headerView2.findViewById(R.id.name_msg);
        nativePlaceView = (TextView) headerView2.findViewById(R.id.native_place);

        //* 实名认证信息*//
        authLayout = (RelativeLayout) headerView2.findViewById(R.id.rel_auth);
        authEditView = (TextView) headerView2.findViewById(R.id.editview_auth);
        realNameEdit = (EditText) headerView2.findViewById(R.id.et_realname);
        idsEdit = (EditText) headerView2.findViewById(R.id.et_ids);
        realNameClearIcon = (ImageView) headerView2.findViewById(R.id.iv_realname_clear);
        idsClearIcon = (ImageView) headerView2.findViewById(R.id.iv_ids_clear);
        cidUploadLayout = (ConstraintLayout) headerView2.findViewById(R.id.layout_cid_upload);
        cidAddLayout = (LinearLayout) headerView2.findViewById(R.id.layout_cid_add);
        uploadTextView = (TextView) headerView2.findViewById(R.id.tv_upload);
        remindTextView = (TextView) headerView2.findViewById(R.id.tv_remind);
        authMainLayout = (LinearLayout) headerView2.findViewById(R.id.ll_auth_main);
        gapTopView = headerView2.findViewById(R.id.gap_top);

        // Starts the editing flag at false so the (boolean) casts in onClick and shouldSubmitOrder
        // never unbox a null tag.
        authEditView.setTag(false);
    }

    @Override
    public void initFooterView() {
        super.initFooterView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.rl_edit_address) {//地址栏编辑
            Bundle bundle = new Bundle();
            // Page flag 18 and the current address id go to the address picker.
            bundle.putInt("intent_extra_page_flag", 18);
            // Passes no address id if the checkout data or its address has not loaded yet.
            bundle.putString("intent_extra_address_id", checkInfoRoot == null || checkInfoRoot.getAddress() == null ? null : checkInfoRoot.getAddress().getAddressId());
            ActivityRouter.openSelectDeliveryAddress(this, bundle);
        } else if (viewId == R.id.submit) {//提交
            // Throttles by view id, so repeated taps on submit within the throttle window are
            // ignored.
            if (!ClickThrottle.isThrottled(v.getId())) {
                if (NetworkUtil2.isNetworkAvailable(this)) {
                    if (shouldSubmitOrder()) {
                        // Re-upload name and ID only when this order needs them and either differs
                        // from the account copy; submitOrder then runs from the upload's success
                        // callback, so a failed upload never submits. A missing user, cid or
                        // name counts as differing.
                        if (checkInfoRoot.needUploadCid() && (checkInfoRoot.getUser() == null || !TextUtils.equals(checkInfoRoot.getUser().getCid(), checkInfo.getIds()) || !TextUtils.equals(checkInfoRoot.getUser().getName(), checkInfo.getRealName()))) {
                            updateCidInfo(checkInfo.getRealName(), checkInfo.getIds(), "", "");
                        } else {
                            submitOrder();
                        }
                    }
                } else {
                    ActivityRouter.openNetworkPage(this);
                }
            }
        } else if (viewId == R.id.editview_auth) {//实名认证信息 --> 编辑
            // The flag is true while editing, so this tap tries to close editing; the else branch
            // opens it.
            if ((boolean) authEditView.getTag()) {
                // Editing stays open when validation fails; validateAuthInfo has already shown the
                // reason.
                if (validateAuthInfo()) {
                    authEditView.setTag(false);
                    setAuthEditable(false);
                    if (checkInfoRoot.needUploadCid()) {
                        // Stores the trimmed values first, then replaces the ID field with the
                        // masked form. checkInfo therefore keeps the real number while the screen
                        // shows only the mask.
                        checkInfo.setRealName(realNameEdit.getText().toString().trim());
                        checkInfo.setIds(idsEdit.getText().toString().trim());
                        idsEdit.setText(StringUtils2.maskIdNumber(checkInfo.getIds()));
                    }
                }
            } else {
                authEditView.setTag(true);
                setAuthEditable(true);
                if (checkInfoRoot.needUploadCid())
                    idsEdit.setText(checkInfo.getIds());
            }
        } else if (viewId == R.id.iv_realname_clear) {
            realNameEdit.setText("");
        } else if (viewId == R.id.iv_ids_clear) {
            idsEdit.setText("");
        } else if (viewId == R.id.layout_cid_add) {
            // Opens the certification page only when isNetworkOk(-1) returns false; the layout and
            // the upload link share this path.
            if (!ToastUtil.isNetworkOk(-1)) {
                openCidUpload();
            }
        } else if (viewId == R.id.tv_upload) {
            if (!ToastUtil.isNetworkOk(-1)) {
                openCidUpload();
            }
        }
    }

    private void openCidUpload() {
        Bundle bundle = new Bundle();
        // Passes this activity's TAG so the certification page knows which screen opened it.
        bundle.putString("intent_extra_from_page", TAG);
        ActivityRouter.openCertification(getActivity(), bundle);
    }

    //跨境商品出现实名认证信息时
    public void setAuthEditable(boolean isEditable) {
        if (isEditable) {
            authEditView.setText("\u4fdd\u5b58");
            uploadTextView.setVisibility(View.VISIBLE);
            if (checkInfoRoot.needUploadCid()) {
                idsEdit.setEnabled(true);
                realNameEdit.setEnabled(true);
                realNameClearIcon.setVisibility(View.VISIBLE);
                idsClearIcon.setVisibility(View.VISIBLE);
            }
        } else {
            authEditView.setText("\u7f16\u8f91");
            uploadTextView.setVisibility(View.INVISIBLE);
            if (checkInfoRoot.needUploadCid()) {
                idsEdit.setEnabled(false);
                realNameEdit.setEnabled(false);
                realNameClearIcon.setVisibility(View.GONE);
                idsClearIcon.setVisibility(View.GONE);
            }
        }
    }

    //验证收货人和身份证
    public boolean validateAuthInfo() {
        boolean isValidated = true;
        if (checkInfoRoot.needUploadCid()) {
            // This emptiness test reads the untrimmed name text, while the later checks trim it
            // first.
            if (StringUtils2.isEmpty(realNameEdit.getText().toString())) {
                showToast("\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d");
                isValidated = false;
            } else if (!StringUtils2.isChineseOrLetters(realNameEdit.getText().toString().trim())) {
                showToast("\u771f\u5b9e\u59d3\u540d\u53ea\u53ef\u5305\u542b\u6c49\u5b57\u6216\u5b57\u6bcd");
                isValidated = false;
            } else if (StringUtils2.isEmpty(idsEdit.getText().toString().trim())) {
                showToast("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7\u7801");
                isValidated = false;
            } else if (!StringUtils2.isIdCardNumber(idsEdit.getText().toString().trim())) {
                showToast("\u60a8\u8f93\u5165\u7684\u8eab\u4efd\u8bc1\u4f4d\u6570\u4e0d\u6b63\u786e\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u65b0\u8f93\u5165");
                isValidated = false;
            }
        }

        return isValidated;
    }

    /**
     * 刷新UI  Start
     */
    @Override
    public void updateDistinctDes(CheckInfoRoot checkInfoRoot, int pageFlag) {
        // The base update runs first, even for a null or error result, before this class fills its
        // own header.
        super.updateDistinctDes(checkInfoRoot, pageFlag);

        try {
            if (checkInfoRoot == null) {
                showToast("\u6570\u636e\u5f02\u5e38");
                return;
            }
            // Error number 0 means success and replaces the cached data. Error 2 keeps the old
            // data and, on flag 25, restores the coupon state. Any other error only shows its
            // message.
            if (checkInfoRoot.getErrorNum() == 0) {
                this.checkInfoRoot = checkInfoRoot;
                resetCouponInput();

                // Type "3" shows the deposit footer tip, and type "4" locks the address row and
                // hides the real-name edit button. Every other type shows a savings tip built from
                // the discount and tax totals.
                if ("3".equals(checkOutType)) {
                    accountingTipText.setVisibility(View.VISIBLE);
                    accountingTipText.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                    accountingTipText.setText(getResources().getString(R.string.checkout_deposit_foot_tips));
                } else if ("4".equals(checkOutType)) {
                    addressLayout.setEnabled(false);
                    addressArrowView.setVisibility(View.INVISIBLE);
                    authEditView.setVisibility(View.GONE);
                } else {
                    if (!StringUtils2.isEmpty(this.checkInfoRoot.getDiscountTotal())) {
                        // Double.valueOf throws on non-numeric text; the outer catch then skips
                        // the rest of this render. For example, discount "5.00" with tax "0" shows
                        // only the savings text, while tax "1.20" adds the tax part in front.
                        if (Double.valueOf(this.checkInfoRoot.getDiscountTotal()) <= 0) {
                            accountingTipText.setVisibility(View.GONE);
                        } else {
                            accountingTipText.setVisibility(View.VISIBLE);
                            if (!StringUtils2.isEmpty(this.checkInfoRoot.getTotalTax()) && Double.valueOf(this.checkInfoRoot.getTotalTax()) != 0) {
                                accountingTipText.setText("\u542b\u7a0e\u8d39:\u00a5" + this.checkInfoRoot.getTotalTax() + " \u4e3a\u60a8\u8282\u7701:\u00a5" + this.checkInfoRoot.getDiscountTotal());
                            } else {
                                accountingTipText.setText("\u4e3a\u60a8\u8282\u7701:\u00a5" + this.checkInfoRoot.getDiscountTotal());
                            }
                        }
                    }
                }
                if (this.checkInfoRoot.getAddress() != null) {
                    checkInfo.setAddressId(this.checkInfoRoot.getAddress().getAddressId());
                    if (this.checkInfoRoot.getAddress().getName() != null) {
                        nameMsgView.setText(this.checkInfoRoot.getAddress().getName() + "\n" + (this.checkInfoRoot.getAddress().getMobile() == null ? "" : this.checkInfoRoot.getAddress().getMobile()));
                    }
                    if (this.checkInfoRoot.getAddress().getStreet() != null) {
                        // Region, city and street are joined with no separator, and the result is
                        // trimmed.
                        String fullAddress = (this.checkInfoRoot.getAddress().getRegion() + this.checkInfoRoot.getAddress().getCity() + this.checkInfoRoot.getAddress().getStreet()).trim();
                        nativePlaceView.setText(fullAddress);
                    }
                }
                // An account missing either the cid or the name opens the section for editing, so
                // shouldSubmitOrder blocks until it is saved. Otherwise the masked ID and the name
                // are shown, the real values are copied into checkInfo, and the section stays
                // closed.
                if (pageFlag == 23 || pageFlag == 32) {//实名认证信息
                    authMainLayout.setVisibility(View.VISIBLE);
                    String cid = this.checkInfoRoot == null ? "" : this.checkInfoRoot.getUser() == null ? "" : this.checkInfoRoot.getUser().getCid();
                    String realName = this.checkInfoRoot == null ? "" : this.checkInfoRoot.getUser() == null ? "" : this.checkInfoRoot.getUser().getName();
                    if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(realName)) {
                        setAuthEditable(true);
                        authEditView.setTag(true);
                    } else {
                        idsEdit.setText(StringUtils2.maskIdNumber(cid));
                        realNameEdit.setText(realName);
                        checkInfo.setIds(cid);
                        checkInfo.setRealName(realName);
                        setAuthEditable(false);
                        authEditView.setTag(false);
                    }
                }
                refreshPaymentMethods(this.checkInfoRoot);
                showNeedPaidAmount();
                // The adapter is built once with this data; later renders update its product list
                // instead of replacing the adapter.
                if (checkoutAdapter == null) {
                    checkoutAdapter = new CheckoutPackageAdapter(this.checkInfoRoot, getActivity(), 18, checkOutType);
                    listView.setAdapter(checkoutAdapter);
                } else {
                    checkoutAdapter.setProducts(this.checkInfoRoot.getLists());
                    checkoutAdapter.notifyDataSetChanged();
                }

                // The tip appears only when both the agreement text and its URL are non-empty.
                if (!StringUtils2.isEmpty(this.checkInfoRoot.getImprot_service_agreement()) && !StringUtils2.isEmpty(this.checkInfoRoot.getImprot_service_agreement_url())) {
                    crossBorderTipsLayout.setVisibility(View.VISIBLE);
                    String serviceSpecial = this.checkInfoRoot.getImprot_service_agreement_special();
                    String serviceAgreement = this.checkInfoRoot.getImprot_service_agreement();
                    // Shows the agreement up to and including the first occurrence of the special
                    // text, with the prefix in black and the special part in red. Any text after
                    // that occurrence is dropped. For example, "Read the Import Agreement now"
                    // with special "Import Agreement" shows "Read the Import Agreement", with
                    // "Read the " in black.
                    if (!TextUtils.isEmpty(serviceSpecial) && !TextUtils.isEmpty(serviceAgreement) && serviceAgreement.contains(serviceSpecial)) {
                        String s = serviceAgreement.substring(0, serviceAgreement.indexOf(serviceSpecial));
                        SpannableString ss = new SpannableString(s + serviceSpecial);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), s.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        crossBorderHelpText.setText(ss);
                        crossBorderHelpIcon.setImageResource(R.drawable.icon_help_red);
                    } else {
                        crossBorderHelpText.setText(serviceAgreement);
                        crossBorderHelpIcon.setImageResource(R.drawable.icon_checkout_corssboard_help);
                    }
                    // Whichever icon the branches set, the help icon ends up hidden.
                    crossBorderHelpIcon.setVisibility(View.GONE);
                }
                //实名头部要展示  订单支付政策
                showDepositHelp();

                showPrivacyAgreement(pageFlag);//展示须知与协议
            } else if (checkInfoRoot.getErrorNum() == 2) {
                if (pageFlag == 25) { //优惠券 还原使用前状态
                    restoreCouponState();
                }
                if (!StringUtils2.isEmpty(checkInfoRoot.getErrorInfo())) {
                    showToast(checkInfoRoot.getErrorInfo());
                }
            } else {
                showToast(checkInfoRoot.getErrorInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新UI  END
     */

    @Override
    public void onCouponInputResult(String infoIn, int pageFlag) {
        try {
            // If infoIn is not valid JSON, the constructor throws and neither the render nor the
            // base handler runs.
            CheckInfoRoot temp = new CheckInfoRoot(new JSONObject(infoIn));
            updateDistinctDes(temp, pageFlag);
            // Runs the base coupon handling only after this class has rendered the new data.
            super.onCouponInputResult(infoIn, pageFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreSubmit() {
        super.onPreSubmit();
    }

    @Override
    public boolean shouldSubmitOrder() {
        boolean should = true;
        try {
            if ((boolean) authEditView.getTag()) {
                showToast("\u8bf7\u60a8\u6838\u5bf9\u5e76\u4fdd\u5b58\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f");
                should = false;
            } else if (checkInfoRoot.needUploadCidPic() && !checkInfoRoot.hasUploadCidPic()) {
                showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u7167\u7247");
                should = false;
            } else if (checkInfoRoot.needUploadCid()) { //跨境商品需要实名认证,加上判空提醒
                // Reads checkInfo rather than the input fields, so only values saved through the
                // edit button or loaded from the server count.
                if (StringUtils2.isEmpty(checkInfo.getRealName())) {
                    showToast("\u8bf7\u586b\u5199\u771f\u5b9e\u59d3\u540d");
                    should = false;
                } else if (StringUtils2.isEmpty(checkInfo.getIds())) {
                    showToast("\u8bf7\u586b\u5199\u8eab\u4efd\u8bc1\u53f7\u7801");
                    should = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            should = false;
        }
        return should;
    }

    /*   提交订单前为姓名和身份证添加   Start*/
    public void updateCidInfo(String realName, String cid, String cidPicFront, String cidPicBack) {
        // 判断用户就是否已经登录
        if ("".equals(PreferenceUtils.getUserCredentials())) {
            ActivityRouter.openPhoneLogin(this);
        } else {
            RequestParams2 url = ApiActions.ApiApp_CidUpdate(cid, realName, cidPicFront, cidPicBack);
            RequestDispatcher.sendPost(url, new ResponseListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    CheckOut_CrossBorderActivity.this.showToast("\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f\u63d0\u4ea4\u5931\u8d25");
                    // A network failure shows a toast and then closes this activity; the order is
                    // not submitted.
                    CheckOut_CrossBorderActivity.this.close();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Only errorNum "0" continues to submitOrder. Other values toast errorInfo
                        // and stay on the page. A response without errorNum makes getString throw,
                        // and the catch below only prints it.
                        if (jo.getString("errorNum").equals("0")) {
                            CheckOut_CrossBorderActivity.this.submitOrder();
                        } else {
                            CheckOut_CrossBorderActivity.this.showToast(jo.optString("errorInfo"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onJsonResponse(JSONObject jsonObject) {
                    super.onJsonResponse(jsonObject);
                }

                @Override
                public void onErrorCode(int errorStatus, String errorInf) {
                    super.onErrorCode(errorStatus, errorInf);
                }
            });
        }
    }
    /*   提交订单前为姓名和身份证添加   END*/
}
