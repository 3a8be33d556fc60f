/*
 * Drives the ordinary checkout screen, with crossBorder set to false. A header above the package
 * list shows the delivery address, a delivery-time choice and an invoice summary. Rendering goes
 * through updateDistinctDes: initData calls it with an existing checkInfoRoot or starts a load,
 * and coupon results also arrive there. It copies the server result into the header views and
 * writes the user's choices into checkInfo, the request later submitted. The header views are
 * looked up in initOptionalViews, which must run before initData and bindClickListeners use them.
 * Two rules shape the flow: sendTimeText's Boolean tag marks delivery-time edit mode and blocks
 * submission, and invoice choices come back from InvoiceSelectActivity as a replacement checkInfo.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.adapter.CheckoutPackageAdapter;
import com.lanvevio.android.entity.CheckInfo;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.StringUtils2;

import org.json.JSONObject;

@Route(path = "/trade/CheckOut_NormalActivity")
public class CheckOut_NormalActivity extends BaseCheckOutActivity {

    View headerView3;// 发货信息
    private TextView nameMsgText;
    private TextView nativePlaceText;
    private TextView deliveryTimeText;
    private TextView sendTimeText;
    private RelativeLayout editAddressLayout;
    private RelativeLayout editSendTimeLayout;
    private RadioGroup deliveryTimeGroup;
    private RadioButton unlimitedRadio;
    private RadioButton weekendRadio;
    private RadioButton workdayRadio;
    private View invoiceLayout;
    private LinearLayout deliveryLayout;

    private TextView invoiceTitleText;
    private TextView invoicePidText;
    private TextView invoiceCornerText;
    private TextView invoiceTagText;
    private TextView dutyTagText;
    /**
     * Request code for the invoice picker; onActivityResult only handles results carrying this
     * code.
     */
    private final int invoiceRequestCode = 0x0000000B;
    /**
     * Created on the first successful render and reused afterwards, so later results only swap its
     * product list.
     */
    CheckoutPackageAdapter adapter;
    private ImageView addressArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are assigned before super.onCreate, so they are already in place while the
        // base class runs its own setup.
        crossBorder = false;
        extraParam = "/payment/info/v3";
        super.onCreate(savedInstanceState);
        // initData runs before bindClickListeners; both dereference header views, so the header
        // must already be inflated by this point.
        initData();
        bindClickListeners();
    }

    public void bindClickListeners() {
        editSendTimeLayout.setOnClickListener(this);
        editAddressLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    public void initData() {
        if (checkInfoRoot == null) {
            // Flag 0x17 marks the initial load; updateDistinctDes resets delivery time and invoice
            // only for this flag.
            loadCheckInfo("null", 0x00000017);
        } else {
            updateDistinctDes(checkInfoRoot, 0x00000017);
        }
        setPayMethodListener();
    }

    @Override
    public void setPayMethodListener() {
        super.setPayMethodListener();
        // setChecked calls in updateDistinctDes also fire this listener whenever the checked
        // button changes. The server's label can therefore replace the built-in text set there.
        deliveryTimeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each option stores its code in checkInfo and shows the server's label for it,
                // falling back to a built-in Chinese label when the server sends none.
                if (checkedId == unlimitedRadio.getId()) {
                    checkInfo.setDeliveryTime("ALL");
                    deliveryTimeText.setText(checkInfoRoot.getDeliveryTimeOptions().getALL() == null ? "不限" : checkInfoRoot.getDeliveryTimeOptions().getALL());
                } else if (checkedId == weekendRadio.getId()) {
                    checkInfo.setDeliveryTime("WEEKEND");
                    deliveryTimeText.setText(checkInfoRoot.getDeliveryTimeOptions().getWEEKEND() == null ? "只有双休日/节假日" : checkInfoRoot.getDeliveryTimeOptions().getWEEKEND());
                } else if (checkedId == workdayRadio.getId()) {
                    checkInfo.setDeliveryTime("WORKINGDAY");
                    deliveryTimeText.setText(checkInfoRoot.getDeliveryTimeOptions().getWORKINGDAY() == null ? "只有工作日" : checkInfoRoot.getDeliveryTimeOptions().getWORKINGDAY());
                }
            }
        });
    }

    @Override
    public void initOptionalViews() {
        super.initOptionalViews();
        headerView3 = getLayoutInflater().inflate(R.layout.head_checkout_start_normal, null);
        // The header is added here, before updateDistinctDes first calls setAdapter on the list.
        listView.addHeaderView(headerView3);

        editAddressLayout = (RelativeLayout) headerView3.findViewById(R.id.rl_edit_address);
        addressArrow = (ImageView) headerView3.findViewById(R.id.arrow_address);
        invoiceLayout = headerView3.findViewById(R.id.rl_invoice);
        nameMsgText = (TextView) headerView3.findViewById(R.id.name_msg);
        nativePlaceText = (TextView) headerView3.findViewById(R.id.native_place);
        // The view with id unlimited is the delivery-time summary text, shown whenever the radio
        // group is hidden.
        deliveryTimeText = (TextView) headerView3.findViewById(R.id.unlimited);

        deliveryTimeGroup = (RadioGroup) headerView3.findViewById(R.id.rg_radio);
        unlimitedRadio = (RadioButton) headerView3.findViewById(R.id.rb_unlimited);
        weekendRadio = (RadioButton) headerView3.findViewById(R.id.rb_weekend);
        workdayRadio = (RadioButton) headerView3.findViewById(R.id.rb_workday);

        invoiceTitleText = (TextView) headerView3.findViewById(R.id.invoice_title);
        invoiceCornerText = (TextView) headerView3.findViewById(R.id.title_corner);

        sendTimeText = (TextView) headerView3.findViewById(R.id.editview_sendtime);
        // false means not editing. onClick and shouldSubmitOrder cast this tag to boolean, so it
        // must always hold a Boolean.
        sendTimeText.setTag(false);
        editSendTimeLayout = (RelativeLayout) headerView3.findViewById(R.id.rl_edit_sendtime);
        deliveryLayout = (LinearLayout) headerView3.findViewById(R.id.ll_delivery);
        invoicePidText = (TextView) headerView3.findViewById(R.id.invoice_ids);
        invoiceTagText = (TextView) headerView3.findViewById(R.id.tagInvoice);
        dutyTagText = (TextView) headerView3.findViewById(R.id.tagDuty);
        // The invoice row gets its listener here; the other header rows are wired in
        // bindClickListeners.
        invoiceLayout.setOnClickListener(this);
    }

    @Override
    public void initFooterView() {
        super.initFooterView();
    }

    @Override
    public void onClick(View v) {
        // The base handler sees every click first; the branches below only react to this screen's
        // rows and the submit button.
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.rl_edit_address) {
            Bundle bundle = new Bundle();
            bundle.putInt("intent_extra_page_flag", 18);
            // The current address id is added only when the checkout info already has an address.
            if (checkInfoRoot.getAddress() != null) {
                bundle.putString("intent_extra_address_id", checkInfoRoot.getAddress().getAddressId());
            }
            ActivityRouter.openSelectDeliveryAddress(this, bundle);
        } else if (vId == R.id.rl_edit_sendtime) {
            // Tapping toggles edit mode: the tag records the new state and setSendTimeEditing
            // swaps the summary for the radio group.
            if ((boolean) sendTimeText.getTag()) {
                sendTimeText.setTag(false);
                setSendTimeEditing(false);
            } else {
                sendTimeText.setTag(true);
                setSendTimeEditing(true);
            }
        } else if (vId == R.id.rl_invoice) {
            Intent intent = new Intent(getActivity(), InvoiceSelectActivity.class);
            // The picker receives the whole request bean; onActivityResult swaps in the bean it
            // returns.
            intent.putExtra("intent_extra_bean", checkInfo);
            startActivityForResult(intent, invoiceRequestCode);
        } else if (vId == R.id.submit) {
            // Repeat taps on the same view id are dropped by ClickThrottle. When offline, the
            // network page opens instead of submitting.
            if (!ClickThrottle.isThrottled(v.getId())) {
                if (!NetworkUtil2.isNetworkAvailable(this)) {
                    ActivityRouter.openNetworkPage(this);
                } else {
                    submitOrder();
                }
            }
        }
    }

    @Override
    public void updateDistinctDes(CheckInfoRoot result, int flag) {
        super.updateDistinctDes(result, flag);
        // Any exception thrown during rendering is only printed, so views updated before the
        // failure keep their new values.
        try {
            if (result == null) {
                showToast("数据异常");
                return;
            } else if (result.getErrorNum() == 0) {
                checkInfoRoot = result;
                resetCouponInput();
                // Checkout type "3" shows the deposit tip in red and hides the invoice row. Type
                // "4" locks the address row. For these two types the discount tip is not touched.
                if ("3".equals(checkOutType)) {
                    accountingTipText.setVisibility(View.VISIBLE);
                    accountingTipText.setTextColor(getResources().getColor(R.color.primary_red_tomato));
                    accountingTipText.setText(getResources().getString(R.string.checkout_deposit_foot_tips));
                    invoiceLayout.setVisibility(View.GONE);
                } else if ("4".equals(checkOutType)) {
                    editAddressLayout.setEnabled(false);
                    addressArrow.setVisibility(View.INVISIBLE);
                } else {
                    if ("7".equals(checkOutType)) {
                        invoiceLayout.setVisibility(View.GONE);
                    }

                    //价格相关的提示语
                    if (!StringUtils2.isEmpty(checkInfoRoot.getDiscountTotal())) {
                        if (Double.valueOf(checkInfoRoot.getDiscountTotal()) <= 0) {
                            accountingTipText.setVisibility(View.GONE);
                        } else {
                            accountingTipText.setVisibility(View.VISIBLE);
                            accountingTipText.setText("为您节省" + checkInfoRoot.getDiscountTotal());
                        }
                    }
                }
                // Copying addressId into checkInfo ties the order to the address being shown. The
                // name line carries the mobile number on a second line, or nothing there when the
                // mobile is null.
                if (checkInfoRoot.getAddress() != null) {
                    checkInfo.setAddressId(checkInfoRoot.getAddress().getAddressId());
                    if (checkInfoRoot.getAddress().getName() != null) {
                        nameMsgText.setText(new StringBuilder(checkInfoRoot.getAddress().getName()).append("\n").append(checkInfoRoot.getAddress().getMobile() == null ? "" : checkInfoRoot.getAddress().getMobile()).toString());
                    }

                    if (checkInfoRoot.getAddress().getStreet() != null) {
                        // The address is shown only when the street is present; region, city and
                        // street are joined with no separator.
                        String address = (checkInfoRoot.getAddress().getRegion() + checkInfoRoot.getAddress().getCity() + checkInfoRoot.getAddress().getStreet()).trim();
                        nativePlaceText.setText(address);
                    }
                }


                // Only the initial load resets delivery time. Calls with any other flag keep the
                // user's current choice in checkInfo.
                if (flag == 0x00000017) {
                    if (checkInfoRoot.getDeliveryTimeOptions() == null) {
                        deliveryLayout.setVisibility(View.GONE);
                        // Without delivery options the section is hidden and no delivery time is
                        // sent.
                        checkInfo.setDeliveryTime(null);
                    } else {
                        // 送货时间
                        if (checkInfoRoot.getDeliveryTime() != null) {
                            deliveryLayout.setVisibility(View.VISIBLE);
                            if (checkInfoRoot.getDeliveryTime().equals("ALL")) {
                                unlimitedRadio.setChecked(true);
                                deliveryTimeText.setText("不限");
                                checkInfo.setDeliveryTime("ALL");
                            } else if (checkInfoRoot.getDeliveryTime().equals("WEEKEND")) {
                                weekendRadio.setChecked(true);
                                deliveryTimeText.setText("只有双休日/节假日");
                                checkInfo.setDeliveryTime("WEEKEND");
                            } else {
                                workdayRadio.setChecked(true);
                                deliveryTimeText.setText("只有工作日");
                                checkInfo.setDeliveryTime("WORKINGDAY");
                            }
                        }
                    }

                }
                // As with delivery time, invoice data from the server replaces checkInfo's invoice
                // fields only on the initial load.
                if (flag == 0x00000017 && checkInfoRoot.getInvoice() != null) {
                    if (!StringUtils2.isEmpty(checkInfoRoot.getInvoice().getTitle())) {
                        invoiceTitleText.setText(checkInfoRoot.getInvoice().getTitle());
                        checkInfo.setInvoiceTitle(checkInfoRoot.getInvoice().getTitle());
                    }


                    if (!StringUtils2.isEmpty(checkInfoRoot.getInvoice().getInvoicePid())) {
                        invoicePidText.setText(checkInfoRoot.getInvoice().getInvoicePid());
                        checkInfo.setInvoicePid(checkInfoRoot.getInvoice().getInvoicePid());
                    }

                    checkInfo.setInvoiceClass(checkInfoRoot.getInvoice().invoice_class);
                    // needInvoice is stored as text, because refreshInvoiceView and onPreSubmit
                    // compare it against "1".
                    checkInfo.setHasInvoice(checkInfoRoot.getInvoice().needInvoice + "");
                    refreshInvoiceView();
                }

                refreshPaymentMethods(checkInfoRoot);
                showNeedPaidAmount();
                showPrivacyAgreement(flag);

                if (adapter == null) {
                    adapter = new CheckoutPackageAdapter(checkInfoRoot,
                            getActivity(), 17,
                            checkOutType);
                    listView.setAdapter(adapter);
                } else {
                    // On later renders only the product list is replaced; the adapter's other
                    // constructor arguments stay as first given.
                    adapter.setProducts(checkInfoRoot.getLists());
                    adapter.notifyDataSetChanged();
                }

                showDepositHelp();
            } else if (result.getErrorNum() == 2) {
                close();
                // For error 2 the coupon state is restored. The message is shown only when it is
                // non-empty.
                restoreCouponState();
                if (!StringUtils2.isEmpty(result.getErrorInfo())) {
                    showToast(result.getErrorInfo());
                }
            } else {
                close();
                showToast(result.getErrorInfo());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCouponInputResult(String result, int flag) {
        try {
            // The result is rendered before the base class handles it. If the JSON does not parse,
            // neither step runs.
            updateDistinctDes(new CheckInfoRoot(new JSONObject(result)), flag);
            super.onCouponInputResult(result, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreSubmit() {
        super.onPreSubmit();
        // When an invoice is wanted, title and tax id are re-read from the header text so the
        // submitted values match the trimmed display.
        if (checkInfo.getHasInvoice().equals("1")) {// 发票
            checkInfo.setInvoiceTitle(invoiceTitleText.getText().toString().trim());
            checkInfo.setInvoicePid(invoicePidText.getText().toString().trim());
        }
    }

    public void refreshInvoiceView() {
        // The title decides the layout: "个人" hides the company fields, and any other title is
        // labelled 公司 with them shown. Example: class 0 with title 个人 gives 电子发票:个人.
        if ("1".equals(checkInfo.getHasInvoice())) {
            String invoiceTitle = "";
            if ("个人".equals(checkInfo.getInvoiceTitle())) {
                invoiceTitle = "个人";
                invoiceTitleText.setVisibility(View.GONE);
                invoicePidText.setVisibility(View.GONE);
                invoiceTagText.setVisibility(View.GONE);
                dutyTagText.setVisibility(View.GONE);
            } else {
                invoiceTitle = "公司";
                invoiceTitleText.setVisibility(View.VISIBLE);
                invoicePidText.setVisibility(View.VISIBLE);
                invoiceTagText.setVisibility(View.VISIBLE);
                dutyTagText.setVisibility(View.VISIBLE);
            }
            // Class 1 is labelled 纸质发票 and class 0 电子发票. Any other class leaves the corner text
            // unchanged.
            if (checkInfo.getInvoiceClass() == 1) {
                invoiceCornerText.setText("纸质发票:" + invoiceTitle);
            } else if (checkInfo.getInvoiceClass() == 0) {
                invoiceCornerText.setText("电子发票:" + invoiceTitle);
            }
            invoiceTitleText.setText(checkInfo.getInvoiceTitle());
            invoicePidText.setText(checkInfo.getInvoicePid());
        } else {
            invoiceCornerText.setText("不需要");
            invoiceTitleText.setVisibility(View.GONE);
            invoicePidText.setVisibility(View.GONE);
            invoiceTagText.setVisibility(View.GONE);
            dutyTagText.setVisibility(View.GONE);
        }
    }

    /**
     * Edit mode shows the radio group and the label 保存; leaving it shows the summary text and 编辑.
     */
    public void setSendTimeEditing(boolean isEdit) {
        if (isEdit) {
            sendTimeText.setText("保存");
            deliveryTimeText.setVisibility(View.GONE);
            deliveryTimeGroup.setVisibility(View.VISIBLE);
        } else {
            sendTimeText.setText("编辑");
            deliveryTimeText.setVisibility(View.VISIBLE);
            deliveryTimeGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean shouldSubmitOrder() {
        // Submission is refused while the delivery time is still being edited, so an unsaved
        // choice is never sent unseen.
        if ((boolean) sendTimeText.getTag()) {
            showToast("请您核对并保存配送时间");
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with the invoice request code is handled. A missing bean leaves
        // the current checkInfo in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == invoiceRequestCode) {
                CheckInfo checkInfo1 = (CheckInfo) data.getSerializableExtra("intent_extra_bean");
                if (checkInfo1 != null) {
                    // The returned bean replaces checkInfo entirely, not just its invoice fields.
                    checkInfo = checkInfo1;
                    refreshInvoiceView();
                }
            }
        }
    }

}
