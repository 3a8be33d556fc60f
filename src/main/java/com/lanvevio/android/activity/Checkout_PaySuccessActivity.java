/*
 * Shows the result screen after an order is paid or submitted, chosen by data fetched for the
 * order number passed in the intent. setViewStatus starts the request, and the response either
 * opens a web page or fills in the status image, texts, bottom button label and an HTML info
 * block, then offers at most one follow-up prompt (phone binding, coupon dialog, red-packet share
 * or popup). The parsed DeliveryInfo is kept in a field so that onShopCarClick can route by the
 * same pay-success type later; it stays null until a response has been parsed. popupDialog is
 * shared with the EventBus handler, which closes it when a web-view-complete event arrives, and
 * destruction posts a pay-state-change event.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.dialog.BindPhoneDialog;
import com.lanvevio.android.dialog.ReturnCouponDialog;
import com.lanvevio.android.dialog.VerificationDialog;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.DeliveryInfo;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.PopUpInfo;
import com.lanvevio.android.entity.PrepayInfo;
import com.lanvevio.android.entity.RedPacketInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.PopupDialogFactory;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class Checkout_PaySuccessActivity extends BaseActivity {
    /**
     * Created in initView; showRedPacketOrPopup fills its share object with the red-packet content
     * before showing the red-packet dialog.
     */
    protected ShareHelper shareHelper;
    /**
     * Kept as a field so the response handler can replace the default title with the submit or pay
     * wording.
     */
    TextView toolbarTitle;
    private LinearLayout packageLayout;
    private ImageView completedImage;
    private TextView completedText;
    private TextView thankText;
    private TextView checkButton;
    private TextView orderNumberText;
    private WebView packageWebView;
    /**
     * Read from the intent extra in setViewStatus; it gates both the detail request and the
     * check-button navigation in onClick.
     */
    private String orderNumber;

    /**
     * Null until onResponse parses a reply, which includes the case where no order number was
     * passed; onShopCarClick checks for this and falls back to the bag tab.
     */
    private DeliveryInfo deliveryInfo;
    //弹出框显示
    private Dialog popupDialog;


    @Override
    protected void initToolBar() {
        // Default title only; onResponse may change it through toolbarTitle once the order data
        // arrives.
        setToolBar(R.id.toolbar, R.id.toolbar_title,
                "支付成功");
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        setContentView(R.layout.stored_account);
        packageLayout = (LinearLayout) findViewById(R.id.ll_package1);
        completedImage = (ImageView) findViewById(R.id.img_completed);
        completedText = (TextView) findViewById(R.id.tv_completed);
        thankText = (TextView) findViewById(R.id.tv_thank);
        checkButton = (TextView) findViewById(R.id.bt_check);
        orderNumberText = (TextView) findViewById(R.id.tv_order);
        packageWebView = (WebView) findViewById(R.id.web_package_1);
        // The activity itself is the listener, so clicks reach onClick below, which only acts for
        // this button.
        checkButton.setOnClickListener(this);
        shareHelper = new ShareHelper(getActivity());
    }

    /**
     * 设置view的状态
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // With an empty or missing number no request is sent, so the screen keeps its layout
        // defaults and deliveryInfo stays null.
        orderNumber = getIntent().getStringExtra("intent_extra_order_number");
        if (!TextUtils.isEmpty(orderNumber)) {
            orderNumberText.setText("您的订单号:" + orderNumber);
            loadOrderDetail(orderNumber);
        }
    }

    /**
     * 加载数据
     */
    private void loadOrderDetail(String orderNumber) {
        // The UI work happens only in onResponse; the error and error-code overrides just defer to
        // the base listener.
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountOrderShare(orderNumber), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Gson maps the whole reply, then prepayInfo is parsed again from the raw JSON
                    // by PrepayInfo's own factory and replaces what Gson set.
                    deliveryInfo = new Gson().fromJson(response, DeliveryInfo.class);
                    deliveryInfo.setPrepayInfo(PrepayInfo.getPrepayInfoFromJsonObj(json.optJSONObject("prepayInfo")));
                    deliveryInfo.getErrorNum();

                    //mgm_group_id与mgm_group_url都不为空时直接跳转到mgm页
                    if (TextUtils.isEmpty(deliveryInfo.getMgmGroupId()) || TextUtils.isEmpty(deliveryInfo.getMgmGroupUrl())) {
                        // A recycling flag of 1 shows the locked image and the server's recycling
                        // text instead of the thank-you message.
                        if (deliveryInfo.getIs_recycling() == 1) {
                            completedImage.setImageResource(R.drawable.bg_check_locked);
                            completedText.setText("货品锁定中...");
                            thankText.setText(deliveryInfo.getRecycling_text());
                        } else {
                            //显示成功图标
                            completedImage.setImageResource(R.drawable.bg_check_completed);
                            String orderSuccess = null;
                            try {
                                orderSuccess = getIntent().getStringExtra("intent_extra_order_success");
                            } catch (Exception e) {
                            }
                            // The constant is on the left, so a missing extra (null) falls to the
                            // pay-success wording.
                            if ("SubmitOrderSuccess".equals(orderSuccess)) {
                                toolbarTitle.setText("提交订单成功");
                                thankText.setText("非常感谢\n您的订单已提交成功！");
                            } else {
                                toolbarTitle.setText("支付成功");
                                thankText.setText("非常感谢\n您已经支付成功！");
                            }
                        }
                        String contextText = deliveryInfo.getArriveDateInfo();
                        // The type drives the button label and the info text: 0 hides the order
                        // number, points back to the presale area, uses the prepay text and asks
                        // for a phone if none is stored; 1 uses the prepay text and returns home;
                        // any other value shows the order number, keeps the arrival-date text and
                        // returns to the bag.
                        switch (deliveryInfo.getPrepayInfo().getPaySuccessType()) {
                            case 0:
                                orderNumberText.setVisibility(View.GONE);
                                ((Button) findViewById(R.id.btn_shop)).setText("返回预售专区");
                                contextText = deliveryInfo.getPrepayInfo().getPrepayOrderContext();
                                if (TextUtils.isEmpty(PreferenceUtils.getString("user_phone", "", true))) {
                                    showTipDialog("", "尾款开始时，方便我们短信通知您，请绑定手机");
                                }
                                break;
                            case 1:
                                orderNumberText.setVisibility(View.GONE);
                                ((Button) findViewById(R.id.btn_shop)).setText("返回首页");
                                contextText = deliveryInfo.getPrepayInfo().getPrepayOrderContext();
                                // Exactly one prompt is chosen: a null or empty coupon list leads
                                // to the red-packet or popup check, otherwise the coupon dialog is
                                // shown.
                                if (null == deliveryInfo.getCouponMsg() || deliveryInfo.getCouponMsg().isEmpty()) {
                                    showRedPacketOrPopup(deliveryInfo);
                                } else if (!deliveryInfo.getCouponMsg().isEmpty()) {
                                    showDialogFragment(new ReturnCouponDialog(deliveryInfo
                                            .getCouponMsg()));
                                }
                                break;
                            default:
                                orderNumberText.setVisibility(View.VISIBLE);
                                ((Button) findViewById(R.id.btn_shop)).setText("返回购物袋");
                                if (null == deliveryInfo.getCouponMsg() || deliveryInfo.getCouponMsg().isEmpty()) {
                                    showRedPacketOrPopup(deliveryInfo);
                                } else if (!deliveryInfo.getCouponMsg().isEmpty()) {
                                    showDialogFragment(new ReturnCouponDialog(deliveryInfo
                                            .getCouponMsg()));
                                }
                                break;
                        }
                        // contextText is the arrival-date text unless case 0 or 1 replaced it with
                        // the prepay text; it is wrapped in a small HTML page.
                        String html = buildHtmlPage(contextText);
                        if (TextUtils.isEmpty(html)) {
                            packageLayout.setVisibility(View.GONE);
                        } else {
                            packageLayout.setVisibility(View.VISIBLE);
                            packageWebView.setBackgroundColor(getResources().getColor(R.color.grey_webview));
                            // The HTML is loaded as inline data with no base URL, so relative
                            // links in it do not resolve against any site.
                            packageWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        }
                    } else {
                        // Only when both the group id and the group URL are non-empty: none of the
                        // success UI is set, and a web view is opened with a Banner carrying that
                        // URL.
                        Bundle params = new Bundle();
                        Banner banner = new Banner();
                        banner.setBannerLink(deliveryInfo.getMgmGroupUrl());
                        params.putSerializable("intent_extra_small_banner", banner);
                        ActivityRouter.openWebView(Checkout_PaySuccessActivity.this, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);

            }

            /**
             * 执行出错时处理
             *
             * @param errcode
             * @param errmsg
             */
            @Override
            public void onErrorCode(int errcode, String errmsg) {
                super.onErrorCode(errcode, errmsg);
            }
        });
    }

    //显示手机验证dialog
    private void showTipDialog(String phone, String showToastStr) {
        // The phone argument prefills the dialog and the message is passed through setImageCode; a
        // phone returned by the dialog continues into bindPhoneAndTip.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(getActivity());
        bindPhoneDialog.setListener(new VerificationDialog.VerificationListener() {
            @Override
            public void onClose(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onBack(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onCloseWithMessage(DialogInterface dialog, String phone) {
                dialog.dismiss();
                bindPhoneAndTip(phone);
            }

            @Override
            public void onBackWithMessage(DialogInterface dialog, String s) {

            }
        }).setPhoneNumber(phone).setImageCode(showToastStr).initialize();
        bindPhoneDialog.show();
    }

    /**
     * Uses the PersonalService obtained through ARouter for the next step; going back reopens the
     * tip dialog prefilled with the same phone so it can be edited, and messages from that flow
     * are shown as toasts.
     */
    private void bindPhoneAndTip(final String phone) {
        ARouter.getInstance().navigation(PersonalService.class)
                .showPersonalDialogWith(getActivity(), phone, new VerificationDialog.VerificationListener() {
                    @Override
                    public void onClose(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onBack(DialogInterface dialog) {
                        dialog.dismiss();
                        showTipDialog(phone, "尾款开始时，方便我们短信通知您，请绑定手机");
                    }

                    @Override
                    public void onCloseWithMessage(DialogInterface dialog, String s) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onBackWithMessage(DialogInterface dialog, String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * 生成html网页
     */
    private String buildHtmlPage(String content) {
        // The content is appended as is, so any markup in it is rendered; a null content is
        // appended as the text "null" by StringBuffer.
        StringBuffer sb = new StringBuffer();
        sb.append("<html>")
                .append("<head>")
                .append("<style type=\"text/css\">")
                .append("body {font-size: 12px}")
                .append("</style>")
                .append("<head>")
                .append("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">")
                .append(content)
                .append("</body>")
                .append("</html>");
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        // Only the check button with a non-empty order number acts: it opens the order details for
        // that number and closes this screen.
        if (view == checkButton && StringUtils2.isNotEmpty(this.orderNumber)) {
            Bundle params = new Bundle();
            params.putString("intent_extra_order_number", this
                    .orderNumber);
            ActivityRouter.openOrderDetails(this, params);
            finish();
        }
    }

    /**
     * Sources that are not Buttons just finish. With no parsed data the bag tab is opened, through
     * the guide if the guide service reports it enabled, otherwise straight to home with the same
     * bundle.
     */
    public void onShopCarClick(View source) {
        if (source instanceof Button) {
            Bundle bundle = new Bundle();
            if (this.deliveryInfo == null) {
                bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_BAG);
                // Guide被启用（未显示过该版本引导图）
                if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
                    ARouter.getInstance().navigation(GuideService.class).openGuide(mContext, bundle);
                } else {
                    ActivityRouter.openHomeWithArgs((Activity) mContext, bundle);
                }
                finish();
                return;
            }
            switch (this.deliveryInfo.getPrepayInfo().getPaySuccessType()) {
                case 0:
                    Banner banner = new Banner();
                    banner.setBannerLink(deliveryInfo.getPrepayInfo().getPrepayShareUrl());
                    // For type 0, if UrlDispatcher handles the share URL itself the method returns
                    // early and this screen stays open; otherwise the URL opens in a web view and
                    // the screen closes.
                    if (UrlDispatcher.dispatchUrl(getActivity(), banner.getBannerLink())) {
                        return;
                    } else {
                        bundle.putSerializable("intent_extra_small_banner", banner);
                        ActivityRouter.openWebView(getActivity(), bundle);
                        break;
                    }
                case 1:
                    // Type 1 opens the main tab on the today-hot silo, again through the guide
                    // when it is enabled.
                    bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
                    bundle.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_TODAY_HOT);
                    // Guide被启用（未显示过该版本引导图）
                    if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
                        ARouter.getInstance().navigation(GuideService.class).openGuide(mContext, bundle);
                    } else {
                        ActivityRouter.openHomeWithArgs((Activity) mContext, bundle);
                    }
                    break;
                default:
                    bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_BAG);
                    // Guide被启用（未显示过该版本引导图）
                    if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(mContext)) {
                        ARouter.getInstance().navigation(GuideService.class).openGuide(mContext, bundle);
                    } else {
                        ActivityRouter.openHomeWithArgs((Activity) mContext, bundle);
                    }
                    break;
            }
        }
        // Reached on every path except the null-data branch, which finishes itself, and a URL
        // handled by UrlDispatcher.
        finish();
    }

    /**
     * 显示红包分享或弹出框
     */
    public void showRedPacketOrPopup(DeliveryInfo info) {
        // The red-packet share takes priority; a popup is shown only when there is no red packet
        // and its type is "2", otherwise nothing appears.
        RedPacketInfo myaccountRedBagShareContent = info.getMyaccountRedBagShareContent();
        PopUpInfo popup = info.getPopup();
        if (null != myaccountRedBagShareContent) {
            shareHelper.getShareObject().setContent(myaccountRedBagShareContent.getContent());
            shareHelper.getShareObject().setImageUrl(myaccountRedBagShareContent.getImgUrl());
            shareHelper.getShareObject().setProductUrl(myaccountRedBagShareContent.getLinkUrl());
            shareHelper.showRedPacketDialog(myaccountRedBagShareContent
            );
        } else if (null != popup && "2".equals(popup.getType())) {
            // The listener's dismiss closes the dialog held in popupDialog, the same field the
            // EventBus handler closes; cancel does nothing.
            popupDialog = PopupDialogFactory.createPopupDialog(getActivity(), popup, new DialogInterface() {
                @Override
                public void cancel() {
                }

                @Override
                public void dismiss() {
                    if (null != popupDialog) {
                        popupDialog.dismiss();
                    }
                }
            });
            popupDialog.show();
        }
    }

    /**
     * The class's simple name serves as the fragment tag, and an earlier fragment with that tag is
     * removed in the same transaction, so one instance per dialog class is shown.
     */
    void showDialogFragment(DialogFragment createDialog) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(createDialog.getClass().getSimpleName());
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        createDialog.show(fragmentTransaction, createDialog.getClass()
                .getSimpleName());
    }

    /**
     * 接收事件消息的函数，收到消息后会在该函数中进行处理，函数有且只有一个参数，是用户发送的消息对象。
     *
     * @param events: 使用EventBus发送的events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String events) {
        // Only the exact string "TYPE_WEBVIEW_COMPLETE" acts, and only if the popup exists and is
        // showing.
        if (events != null) {
            if ("TYPE_WEBVIEW_COMPLETE".equals(events)) {
                if (null != popupDialog && popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted after the base teardown each time this screen is destroyed, so subscribers can
        // refresh their payment state.
        EventBus.getDefault().post("event_pay_state_change");
    }
}
