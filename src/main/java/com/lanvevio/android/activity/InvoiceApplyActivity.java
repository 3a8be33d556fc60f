/*
 * Applies for an invoice on an existing order. It reuses the selector views and the checkInfo
 * model of InvoiceSelectActivity, but always asks for an invoice and submits it to the server
 * instead of returning a result. The order id and amount come from the intent. The latest invoice
 * details are then fetched into checkInfo and shown through refreshInvoiceState. The address list
 * is reloaded on each resume and decides whether tapping the address row opens the add-address
 * page or the address picker. A chosen address arrives as an EventBus AddressBean event, and the
 * confirm button stays disabled for paper invoices until an address is set.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.CheckInfo;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.InvoiceTitleView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description: 申请发票的页面
 */
@Route(path = "/trade/InvoiceApplyActivity")
public class InvoiceApplyActivity extends InvoiceSelectActivity {

    /**
     * Only the add-address request code is handled. Its result is re-posted through EventBus, so
     * it reaches onUserEvent(AddressBean) the same way as an address chosen in the picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (null != data) {
                    switch (requestCode) {
                        case requestCodeAddress:
                            AddressBean bean = (AddressBean) data.getSerializableExtra("intent_extra_bean");
                            if (bean != null) {
                                // 发送事件 设置当前地址
                                EventBus.getDefault().post(bean);
                            }
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        //强制显示发票请求界面
        noInvoiceButton.setVisibility(View.GONE);
        invoiceTitleView.setOnAdressSelectListener(new InvoiceTitleView.AddressSelectListener() {
            @Override
            public void onAddressSelected() {
                // addressList is null until loadAddressList responds, and is reset on pause. A
                // null list and a non-empty list both open the picker; only a loaded empty list
                // opens the add-address page.
                if (null != addressList && addressList.size() == 0) {
                    // The add-address page is opened for a result with requestCodeAddress, and the
                    // new address is marked as default. The returned address is handled in
                    // onActivityResult.
                    ARouter.getInstance()
                            .build("/personal/EditAddressActivity")
                            .withBoolean("intent_extra_address_default", true)
                            //设置页面的进入来源
                            .withInt("intent_extra_address_from_page", 3)
                            //设置页面类型
                            .withInt("intent_extra_page_flag", 0)
                            .navigation(InvoiceApplyActivity.this, requestCodeAddress);
                } else {
                    // The picker receives page flag 18 and the current address id, or "" when no
                    // address is selected.
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_extra_page_flag", 18);
                    bundle.putBoolean("intent_extra_address_default_checked", false);
                    bundle.putString("intent_extra_address_id", selectedAddress == null ? "" : selectedAddress.getAddressId());
                    ActivityRouter.openSelectDeliveryAddress(InvoiceApplyActivity.this, bundle);
                }
            }
        });
        // The amount string from the intent is formatted as a price and shown with the currency
        // symbol.
        invoiceTitleView.setInvoicePrice(getString(R.string.common_price_symbol, StringUtils2.formatPrice(invoiceAmount)));


        // Runs after super.setViewStatus, so its response overwrites the class, title and tax id
        // shown at first and calls refreshInvoiceState a second time.
        loadInvoiceHistory();
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        orderId = intent.getStringExtra("intent_extra_order_id");
        invoiceAmount = intent.getStringExtra("intent_extra_order_invoice_amount");
        // When no CheckInfo was passed, an electronic personal invoice is used as the default.
        // With class 0 and hasInvoice "1", refreshInvoiceState checks the electronic button.
        if (checkInfo == null) {
            checkInfo = new CheckInfo();
            checkInfo.setInvoiceClass(0);
            checkInfo.setHasInvoice("1");
            checkInfo.setInvoiceTitle("个人");
        }
    }

    AddressBean selectedAddress;
    /**
     * Used both when opening the add-address page and when matching the result in
     * onActivityResult.
     */
    final int requestCodeAddress = 0x1010;
    String orderId;
    String invoiceAmount;

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 接收地址信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AddressBean bean) {
        // Stores and shows the address, then re-runs onTitleEntered, which now passes the
        // paper-address check. Both branches below make the same call.
        if (bean != null) {
            selectedAddress = bean;
            invoiceTitleView.setAdressSelectState(true);
            invoiceTitleView.setAdressInfo(bean);
            // A company title with an empty name leaves the confirm button as it is, so an address
            // alone does not enable it.
            if (!invoiceTitleView.isPersonalChecked() && StringUtils2.isEmpty(invoiceTitleView.getCompanyTitle())) {
                return;
            }
            if (invoiceTitleView.isPersonalChecked()) {
                onTitleEntered();
            } else {
                onTitleEntered();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String eventType) {
        // On this event string the selection is cleared, the address row is reset, and confirm is
        // disabled through onTitleCleared.
        if ("event_empty_address_list".equals(eventType)) {
            selectedAddress = null;
            invoiceTitleView.setAdressSelectState(false);
            onTitleCleared();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Extends the superclass handler: it also toggles the postage-method row and marks apply
        // mode on the title view.
        if (checkedId == noInvoiceButton.getId()) {
            electronicLayout.removeAllViews();
            paperLayout.removeAllViews();
            confirmButton.setEnabled(true);
            invoiceTitleView.setPostWayVisible(View.GONE);
        } else if (checkedId == electronicButton.getId()) {
            invoiceTitleView.setRemindVisible(true);
            paperLayout.removeAllViews();
            //重要!标记发票申请模式
            invoiceTitleView.setInvoiceApplyMode(false);
            electronicLayout.addView(invoiceTitleView);
            if (!invoiceTitleView.isPersonalChecked()) {
                invoiceTitleView.checkCompanyTitle();
            } else {
                onTitleEntered();
            }
            // Electronic invoices have no express type. createApplyParams leaves an empty
            // expressType out of the request.
            checkInfo.expressType = "";
            invoiceTitleView.setPostWayVisible(View.GONE);
        } else if (checkedId == paperButton.getId()) {
            invoiceTitleView.setRemindVisible(false);
            electronicLayout.removeAllViews();
            //重要!标记发票申请模式
            invoiceTitleView.setInvoiceApplyMode(true);
            paperLayout.addView(invoiceTitleView);
            // In the company case the title view re-checks the name. In the personal case a paper
            // invoice needs an address before confirm is allowed.
            if (!invoiceTitleView.isPersonalChecked()) {
                invoiceTitleView.checkCompanyTitle();
            } else {
                //选中个人但未选择地址时禁用确定按钮
                if (selectedAddress == null) {
                    confirmButton.setEnabled(false);
                }
            }
            // The address row shows the selected state only when an address exists.
            invoiceTitleView.setAdressSelectState(selectedAddress == null ? false : true);
            invoiceTitleView.setPostWayVisible(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            // Repeat taps on confirm within 1000 ms of the previous one are ignored.
            // collectInvoiceInfo writes the form into checkInfo and returns false for an empty
            // company title, which stops the submit.
            if (!ClickThrottle.isThrottled(view.getId(), 1000L)) {
                if (collectInvoiceInfo()) {
                    submitInvoice(orderId);
                }
            }
        }
    }


    @Override
    public void onTitleEntered() {
        // Replaces the superclass rule, which always enables confirm, with the paper-needs-address
        // check.
        if (paperButton.isChecked() && selectedAddress == null) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }


    @Override
    public void onTitleCleared() {
        confirmButton.setEnabled(false);
    }

    @Override
    public void onLetterPost() {
        // Letter post is stored as expressType "0" and EMS as "1". createApplyParams sends the
        // value.
        checkInfo.expressType = "0";
    }

    @Override
    public void onEmsPost() {
        checkInfo.expressType = "1";
    }

    protected void submitInvoice(final String orderId) {
        // Repeats the enable rule, because selectedAddress is dereferenced below when paper is
        // checked.
        if (paperButton.isChecked() && selectedAddress == null) {
            return;
        }
        // The progress dialog is closed in both onErrorResponse and onJsonResponse.
        initProgressDialog();
        RequestDispatcher.sendPost(createApplyParams(orderId, checkInfo, paperButton.isChecked() ? selectedAddress.getAddressId() : ""), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                close();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // errorNum is compared as a string. On success, the order id, the submitted
                // checkInfo and the amount go to the success page, and this page finishes.
                if (response.optString("errorNum").equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_extra_order_id", orderId);
                    bundle.putSerializable("intent_extra_bean", checkInfo);
                    bundle.putSerializable("intent_extra_order_invoice_amount", invoiceAmount);
                    ActivityRouter.openInvoiceApplySuccess(getActivity(), bundle);
                    finish();
                } else {
                    showToast(response.optString("errorInfo"));
                }
                close();
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });
    }

    /**
     * Builds the parameters for the v3 invoice submit endpoint. invoiceClass is turned into text
     * by concatenation, so 1 becomes "1". expressType is added only when it is non-empty, so
     * electronic applications omit it.
     */
    public static RequestParams2 createApplyParams(String orderId, CheckInfo checkInfo, String addressId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("credential", PreferenceUtils.getUserCredentials());
        param.put("orderNo", orderId);
        param.put("addressId", addressId);
        param.put("invoiceClass", checkInfo.getInvoiceClass() + "");
        param.put("invoiceTitle", checkInfo.getInvoiceTitle());
        param.put("invoicePid", checkInfo.getInvoicePid());
        if (!StringUtils2.isEmpty(checkInfo.expressType)) {
            param.put("expressType", checkInfo.expressType);
        }
        return ApiActions.createUrlParam("/invoice/invoiceApplySubmit/v3", param);
    }

    private List<AddressBean> addressList = null;

    /**
     * Reloading on every resume lets an address added or removed on another page change the
     * add-versus-pick choice.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        loadAddressList();
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        // Cleared on pause. Until the reload responds, the address row opens the picker.
        addressList = null;
    }

    /**
     * 加载地址列表
     */
    private void loadAddressList() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountAddressList(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // A non-zero errorNum leaves addressList as it was, which is null after a pause.
                if (response.optString("errorNum").equals("0")) {
                    JSONArray array = response.optJSONArray("lists");
                    addressList = AddressBean.getAddressBeanListFromJsonArray(array);
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });
    }

    /**
     * 加载最新的发票信息
     */
    private void loadInvoiceHistory() {
        RequestDispatcher.sendPost(ApiActions.ApiApp_InvoiceHistroyInfo(), new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // Only the class, tax id and title are copied from the latest invoice; hasInvoice
                // keeps its earlier value. refreshInvoiceState then updates the title view and the
                // radio buttons.
                if (response.optString("errorNum").equals("0")) {
                    CheckInfoRoot checkInfoRoot = new CheckInfoRoot();
                    CheckInfoRoot.Invoice invoice = checkInfoRoot.new Invoice(response);
                    checkInfo.setInvoiceClass(invoice.invoice_class);
                    checkInfo.setInvoicePid(invoice.getInvoicePid());
                    checkInfo.setInvoiceTitle(invoice.getTitle());
                    refreshInvoiceState();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });

    }

}
