/*
 * Runs the return request screen for one order. loadRmaData fetches the return data, and
 * handleRmaResult fills in the amounts, the reason list, the refund method and productList;
 * refreshViews then hands that list to the adapter. Each product row has pickers for return type,
 * reason, bank card type and bank address. Their callbacks write into the chosen ProductRmaDtoBean
 * and into the shared returnAccountInfo field, which validateSubmit and buildPaymentParams read
 * later. A submit goes from onClick to validateSubmit, then a confirmation dialog, then an
 * optional image upload through the ImageSelectionManager singleton, then submitReturn, which
 * posts payment and product parameters and either shows a success dialog or opens the logistics
 * page.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.lanvevio.android.address.AddressSelectListener;
import com.lanvevio.android.adapter.ReturnServiceApplicationAdapter;
import com.lanvevio.android.base.service.PersonalService;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.AddressRegionInfo;
import com.lanvevio.android.entity.BaseReturnOrderModel.BankCardType;
import com.lanvevio.android.entity.BaseReturnOrderModel.ReturningMoneyType;
import com.lanvevio.android.entity.GetRmaResult;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.entity.ProductRmaDtoBean;
import com.lanvevio.android.entity.RMAApplyFeedbackBean;
import com.lanvevio.android.entity.ReasonBean;
import com.lanvevio.android.entity.ReasonType;
import com.lanvevio.android.entity.ReturnAccountInfo;
import com.lanvevio.android.entity.RmaOrder;
import com.lanvevio.android.entity.RmaSaveResultBean;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.res.R;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ImageSelectionManager;
import com.lanvevio.android.util.ImageUploader;
import com.lanvevio.android.util.ImageUtils;
import com.lanvevio.android.util.KeyboardUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.popupwindow.AddressPickerPopupWindow;
import com.lanvevio.android.view.popupwindow.CourierPopupWindow;
import com.lanvevio.android.view.time.OnWheelChangeListener;
import com.lanvevio.android.view.time.WheelArrayAdapter;
import com.lanvevio.android.view.time.WheelView1;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 退货申请页面。
 */
@Route(path = "/trade/ReturningGoodsServiceApplicationActivity")
public class ReturningGoodsServiceApplicationActivity extends
  BaseReturningGoodsActivity {
    /**
     * Holds the header inflated by createHeaderView; most form widgets on this page live inside
     * the list header, not in the activity layout.
     */
    protected View headerView; // 列表头部
    protected View footerView; // 列表尾部
    /**
     * Assigned at the start of initView; createHeaderView and createFooterView inflate with it, so
     * it must be set before they run.
     */
    protected LayoutInflater inflater;

    private RelativeLayout mainLayout;
    private ConstraintLayout rlayoutOk;
    private RelativeLayout emptyLayout;
    private LinearLayout crossBorderTipLayout;// 跨境提示
    private TextView amountText;
    private RelativeLayout crossBorderAmountLayout;// 跨境金额信息
    private TextView shouldPayText;
    private TextView taxText;
    private TextView feeText;
    private LinearLayout okLayout;
    private LinearLayout okNoLogisticsLayout;

    private RadioGroup moneyTypeGroup;// 退款方式
    private RadioButton balanceRadio;// 预付款账户
    private RadioButton bankCardRadio;// 银行卡
    private RadioButton sameWayRadio;// 原路返回

    private LinearLayout bankCardInfoLayout;// 银行卡信息
    private RadioGroup cardTypeGroup;
    private EditText bankCardNumberEdit;// 银行卡号
    private EditText bankNameEdit;// 开户银行
    private EditText accountNameEdit;// 开户人
    private TextView bankZoneText;// 开户行省市区

    private CourierPopupWindow bankPopup;// 银行卡类型
    private CourierPopupWindow returnTypePopup;// 退货类型
    private CourierPopupWindow returnReasonPopup;// 退货原因类型

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ProgressDialog progressDialog;

    private AddressPickerPopupWindow addressPopup;
    /**
     * Read from the intent extras in initIntentParam; the request in loadRmaData is keyed on
     * orderId and orderDetailId.
     */
    private String productIds; // 商品id

    /**
     * Only isFirstPage is read here: when it is true, handleRmaResult empties productList before
     * appending, so a reload does not duplicate products.
     */
    private PageSet pageSet = new PageSet();

    private ReturnServiceApplicationAdapter productAdapter; // 商品列表适配器

    /**
     * Written by showAddress; buildPaymentParams sends these ids only when returnAccountInfo is
     * null.
     */
    private String regionId = ""; // 开户行省份id
    private String cityId = ""; // 开户行城市id

    /**
     * The address last confirmed in the popup picker; onAddressCancelled restores the zone text
     * from it, and clearBankInfo resets it to null.
     */
    private AddressBean selectedAddress; // 当前地址
    /**
     * While this is null, showAddressPicker only shows the progress dialog and opens no popup.
     */
    private List<AddressRegionInfo> addressRegions; // 地址列表
    /**
     * Set from the response in handleRmaResult, then overwritten with returnAmount by
     * buildPaymentParams for original-route and bank-card refunds; it is sent as pay_amt.
     */
    private double returnAmt; // 实退金额
    /**
     * Copied from the order; when it equals 1, hasNoPrepaidAccount returns true and validateSubmit
     * blocks every submit.
     */
    private int useBalance; //是否使用预付费账户，1-是
    /**
     * resolveMoneyType maps 1 to TYPE_ORIGINAL and any other value to TYPE_BANK_CARD.
     */
    private int payType; //付款方式   1 为原路返回  其它为其它银行卡

    private double shouldPayAmt; //应退金额
    private double taxAmt; //应退税费
    private double feeAmt; //应退采购费
    /**
     * Same response value as returnAmt, but never reassigned after loading; buildPaymentParams
     * derives account_amt, pay_amt and actual_return_amt from it.
     */
    private double returnAmount; //应退金额

    private double accountAmt; //退预付款金额

    private double actualReturnAmt; //实退金额
    /**
     * Points at the account info touched last: after loading it is the last product's object, and
     * a bank card or address pick repoints it to that row's product. validateSubmit checks only
     * this object, and buildPaymentParams sends its bank fields.
     */
    private ReturnAccountInfo returnAccountInfo;//退货商品的销账信息

    /**
     * Set by onUserEvent and read when request code 3023 returns RESULT_OK.
     */
    private File selectedImageFile; //拍照文件
    private GetRmaResult rmaResult = null; // 退货信息
    private RmaOrder rmaOrder;//我们申请退货时的订单信息

    private List<ProductRmaDtoBean> productList = new ArrayList<>(); // 退货商品列表

    private ProductRmaDtoBean selectedProduct; // 最近选中的商品对象

    /**
     * One flag for the whole page, set by the return type wheel: positions 0 and 2 require a
     * picture. The last wheel change wins, whichever product it was made for.
     */
    private boolean pictureRequired = true; // 当前退货类型是否需要图片

    /**
     * Assigned only in the upload success callback, so it stays null when submitReturn is reached
     * without an upload having succeeded.
     */
    private List<ImageInfo> returnImages; //退货图片列表

    private List<String> bankCardTypeNames; // 银行卡类型选项

    /**
     * Built once in setViewStatus from two resource arrays; shown in the return type wheel.
     */
    private List<ReasonType> reasonTypes = new ArrayList<>(); // 退货类型列表
    /**
     * Replaced by the server list in handleRmaResult; filterReasons picks from it by reason type.
     */
    private List<ReasonBean> reasonBeans = new ArrayList<>(); // 退货原因列表

    /**
     * Reacts only to message 1, and only while progressDialog is showing: it dismisses the dialog
     * and calls showAddressPicker again, which opens the popup if addressRegions has been filled
     * by then.
     */
    private Handler handler = new Handler() { // 用来处理地址回显到界面
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    showAddressPicker();
                }
            }
        }
    };

    private boolean pageDestroyed = false;


    @Override
    protected void initIntentParam(Intent intent) {
        // Lets the base class read its own extras first; a missing bundle leaves productIds null.
        super.initIntentParam(intent);
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            productIds = bundle.getString("intent_extra_product_ids"); // 商品id列表
        }
    }

    @Override
    protected void initView() {
        super.initView();
        inflater = LayoutInflater.from(getActivity());
        // The header and footer are added to the inner ListView here, while the adapter is only
        // attached later in setViewStatus.
        setContentView(R.layout.returning_goods_service_application);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        rlayoutOk = (ConstraintLayout) findViewById(R.id.rlayout_application_ok);
        okLayout = (LinearLayout) findViewById(R.id.layout_application_ok);
        okNoLogisticsLayout = (LinearLayout) findViewById(R.id.layout_application_ok_no_logistics);

        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);

        // The inner ListView receives the header, the footer and the adapter; refreshListView is
        // kept as the anchor for popups.
        listView = refreshListView.getRefreshableView();

        headerView = createHeaderView();
        if (null != headerView) {
            listView.addHeaderView(headerView, null, true);
        }

        footerView = createFooterView();
        if (null != footerView) {
            listView.addFooterView(footerView, null, true);
        }
    }


    /**
     * 创建视图头部。
     */
    public View createHeaderView() {
        // Inflated with no parent and assigns every form widget field; setViewStatus,
        // handleRmaResult and the pickers all expect these fields to be non-null.
        View layout = inflater.inflate(R.layout.returning_goods_service_application_head, null);
        emptyLayout = (RelativeLayout) layout.findViewById(R.id.rlayout_empty);
        crossBorderTipLayout = (LinearLayout) layout.findViewById(R.id.ll_cross_border_tip);
        amountText = (TextView) layout.findViewById(R.id.tv_amount);
        crossBorderAmountLayout = (RelativeLayout) layout.findViewById(R.id.rl_cross_border_amount_info);
        shouldPayText = (TextView) layout.findViewById(R.id.tv_should_pay_amt);
        taxText = (TextView) layout.findViewById(R.id.tv_tax_amount);
        feeText = (TextView) layout.findViewById(R.id.tv_fee_amt);
        moneyTypeGroup = (RadioGroup) layout.findViewById(R.id.rg_service_application_returning_money_type);
        balanceRadio = (RadioButton) layout.findViewById(R.id.returning_type_balance);
        bankCardRadio = (RadioButton) layout.findViewById(R.id.returning_type_bank_card);
        sameWayRadio = (RadioButton) layout.findViewById(R.id.returning_type_same_way_back);
        bankCardInfoLayout = (LinearLayout) layout.findViewById(R.id.rlayout_bank_card_info);
        cardTypeGroup = layout.findViewById(R.id.rg_service_application_card_type);
        bankCardNumberEdit = layout.findViewById(R.id.bank_card_number);
        bankNameEdit = layout.findViewById(R.id.bank_name);
        accountNameEdit = layout.findViewById(R.id.account_name);
        bankZoneText = layout.findViewById(R.id.bank_position_zone);
        return layout;
    }

    /**
     * 创建视图尾部。
     */
    public View createFooterView() {
        // The footer binds no widgets, so nothing else reads it.
        View layout = inflater.inflate(R.layout.returning_goods_service_application_foot, null);
        return layout;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title,
                R.string.returning_service_application_title);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // crossBorder chooses between the empty placeholder and the cross-border tip and amount
        // blocks; handleRmaResult can hide the amount block again when the tax is zero.
        if (crossBorder) {
            emptyLayout.setVisibility(View.GONE);
            crossBorderTipLayout.setVisibility(View.VISIBLE);
            crossBorderAmountLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            crossBorderTipLayout.setVisibility(View.GONE);
            crossBorderAmountLayout.setVisibility(View.GONE);
        }

        // Must exist before the Handler or showAddressPicker call isShowing or show on it.
        progressDialog = new ProgressDialog(this);
        rlayoutOk.setOnClickListener(this);
        // When the sanitized bank name differs from what was typed, the field is replaced with the
        // StringUtils2.sanitizeFileName result and the cursor moves to the end. The setText call
        // fires onTextChanged again, but that second pass finds the text unchanged and stops. Any
        // exception is dropped and the text stays as typed.
        bankNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String msg = bankNameEdit.getText().toString();
                    String content = StringUtils2.sanitizeFileName(msg);
                    if (!msg.equals(content)) {
                        bankNameEdit.setText(content);
                        bankNameEdit.setSelection(content.length());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same replace-and-move-cursor rule for the account holder name; the nested onTextChanged
        // call ends once the text matches its sanitized form.
        accountNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String msg = accountNameEdit.getText().toString();
                    String content = StringUtils2.sanitizeFileName(msg);
                    if (!msg.equals(content)) {
                        accountNameEdit.setText(content);
                        accountNameEdit.setSelection(content.length());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One listener serves both groups and tells them apart by the group's view id.
        moneyTypeGroup.setOnCheckedChangeListener(checkedListener);
        cardTypeGroup.setOnCheckedChangeListener(checkedListener);
        bankZoneText.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        okNoLogisticsLayout.setOnClickListener(this);

        productAdapter = new ReturnServiceApplicationAdapter(this);
        // The adapter shows tax columns only for cross-border orders and sends row taps to
        // productItemListener.
        productAdapter.setTaxVisible(crossBorder);
        productAdapter.setActionListener(productItemListener);

        // 初始化下拉刷新视图
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Pull to refresh is disabled just above, so the list is filled only by loadRmaData.
        listView.setAdapter(productAdapter);

        // Wheel position i in showBankCardPicker corresponds to card type i + 1, so this order
        // must follow the type numbering.
        bankCardTypeNames = Arrays.asList(mContext.getResources().getStringArray(R.array.bank_card_type));

        String[] array_returning_type = mContext.getResources().getStringArray(R.array.returning_type);
        int[] array_returning_type_index = mContext.getResources().getIntArray(R.array.returning_type_index);
        // Pairs the names with the int array by position, so the index array needs at least as
        // many entries; for example, the name at position 2 gets the index at position 2 of the
        // int array.
        for (int i = 0; i < array_returning_type.length; i++) {
            ReasonType reasonType = new ReasonType();
            reasonType.setIndex(array_returning_type_index[i]);
            reasonType.setType(array_returning_type[i]);
            reasonTypes.add(reasonType);
        }

        // 加载退货信息
        loadRmaData();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

    }

    @Override
    protected void onPageDestroy() {
        // Empties the shared image selection so a later return page does not start with these
        // images.
        pageDestroyed = true;
        ImageSelectionManager.getInstance().clearImages();
        super.onPageDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    //注册参数要和传值的类型一样
    public void onUserEvent(File file) {
        // A null event is ignored, which keeps any file stored earlier.
        if (null != file) {
            selectedImageFile = file;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and request codes other than the two below, change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3023:
                    // This code reads the file delivered earlier through onUserEvent, not the
                    // returned intent; notifyDataSetChanged redraws the rows with the added image.
                    if (null != selectedImageFile && StringUtils2.isNotEmpty(selectedImageFile.getAbsolutePath())) {
                        ImageSelectionManager.getInstance().addImagePath(selectedImageFile.getAbsolutePath());
                        productAdapter.notifyDataSetChanged();
                    } else {
                        showToast("未在存储卡中找到这个文件");
                    }
                    break;
                case 3021:
                    // This code resolves a local path from the returned Uri; an empty path gives
                    // the file-not-found toast instead.
                    String localPath = ImageUtils.getPathFromUri(data.getData(), data, getActivity());
                    if (StringUtils2.isNotEmpty(localPath)) {
                        ImageSelectionManager.getInstance().addImagePath(localPath);
                        productAdapter.notifyDataSetChanged();
                    } else {
                        showToast("未在存储卡中找到这个文件");
                    }
                    break;
            }
        }
    }

    /**
     * 展示一段地址。
     */
    private void showAddress(AddressBean addressBean) {
        String selectedAddressStr;
        // A null address clears both ids and the zone text; otherwise the region and city names
        // are joined by one space, so region "A" with city "B" shows "A B", and no district is
        // shown.
        if (addressBean == null) {
            regionId = "";
            cityId = "";
            selectedAddressStr = "";
            bankZoneText.setText(selectedAddressStr);
        } else {
            regionId = addressBean.getRegionId();
            cityId = addressBean.getCityId();
            selectedAddressStr = addressBean.getRegionName() + " " + addressBean.getCityName();
            bankZoneText.setText(selectedAddressStr);
        }
    }

    /**
     * 清楚银行信息。
     */
    private void clearBankInfo() {
        // Clears the typed fields and the confirmed address but leaves regionId and cityId as they
        // were.
        bankCardNumberEdit.setText("");
        bankNameEdit.setText("");
        accountNameEdit.setText("");
        bankZoneText.setText("");
        selectedAddress = null;
    }


    /**
     * 单选框控件改变的监听。
     *
     * @see RadioGroup.OnCheckedChangeListener
     */
    final RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The bank card block is shown only while the bank card radio is checked; checking a
            // radio from updateMoneyTypeView also runs this branch.
            int id = group.getId();
            if (id == R.id.rg_service_application_returning_money_type) {
                if (R.id.returning_type_bank_card == checkedId) {
                    bankCardInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    bankCardInfoLayout.setVisibility(View.GONE);
                }
            } else if (id == R.id.rg_service_application_card_type) {
                // An unknown id leaves bankCardType unchanged, yet clearBankInfo still runs on
                // every change in this group, so details typed for the previous card type are
                // wiped.
                if (R.id.returning_card_type_credit_card == checkedId) {
                    bankCardType = BankCardType.CREDIT_CARD;
                } else if (R.id.returning_card_type_deposit_card == checkedId) {
                    bankCardType = BankCardType.DEPOSIT_CARD;
                }
                clearBankInfo();
            }
        }
    };

    /**
     * 解析退货方式。
     */
    private ReturningMoneyType resolveMoneyType(int payType, double returnAmount, int useBalance) {
        ReturningMoneyType moneyType;
        // Only payType decides the result: 1 gives TYPE_ORIGINAL, and any other value, such as 3,
        // gives TYPE_BANK_CARD; TYPE_PREPAID_ACCOUNT is never returned here.
        if (1 == payType) {
            moneyType = ReturningMoneyType.TYPE_ORIGINAL;
        } else {
            moneyType = ReturningMoneyType.TYPE_BANK_CARD;
        }
        return moneyType;
    }

    /**
     * 根据 moneyType 更新当前的退货方式。
     */
    private void updateMoneyTypeView() {
        // Leaves exactly one refund radio visible and checks it, which fires checkedListener and
        // so shows or hides the bank card block.
        switch (returningMoneyType) {
            case TYPE_PREPAID_ACCOUNT:
                balanceRadio.setVisibility(View.VISIBLE);
                bankCardRadio.setVisibility(View.GONE);
                sameWayRadio.setVisibility(View.GONE);
                balanceRadio.setChecked(true);
                break;
            case TYPE_ORIGINAL:
                balanceRadio.setVisibility(View.GONE);
                bankCardRadio.setVisibility(View.GONE);
                sameWayRadio.setVisibility(View.VISIBLE);
                sameWayRadio.setChecked(true);
                break;
            case TYPE_BANK_CARD:
                balanceRadio.setVisibility(View.GONE);
                bankCardRadio.setVisibility(View.VISIBLE);
                sameWayRadio.setVisibility(View.GONE);
                bankCardRadio.setChecked(true);
                break;
        }
    }


    /**
     * 显示银行类型选择器。
     */
    private void showBankCardPicker(final ProductRmaDtoBean productBean) {
        // Dismissing the earlier popup first keeps a single bank card wheel on screen.
        if (bankPopup != null) {
            bankPopup.dismiss();
        }
        final WheelArrayAdapter bankCardAdapter = new WheelArrayAdapter(this, bankCardTypeNames);
        bankCardAdapter.setItemHighlight(false);
        bankPopup = new CourierPopupWindow(this);
        bankPopup.setWheelAdapter(bankCardAdapter);
        bankPopup.setWheelCyclic(false);
        // The wheel position is the card type minus one, so type 2 opens at position 1; the
        // product must already carry account info with a card type set.
        bankPopup.setCurrentIndex(productBean.getReturnAccountInfo().getBankCardType().getType() - 1);
        bankPopup.setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(WheelView1 wheel, int oldIndex, int newIndex) {
                if (null != productBean) {
                    // The reverse mapping: position 0 becomes type 1 named bankCardTypeNames[0];
                    // it is stored on the product, and the shared returnAccountInfo is repointed
                    // to that product.
                    BankCardType cardType = BankCardType.getBankCardType(newIndex + 1);
                    cardType.setName(bankCardTypeNames.get(newIndex));
                    productBean.getReturnAccountInfo().setBankCardType(cardType);
                    returnAccountInfo = productBean.getReturnAccountInfo();
                }
            }
        });
        bankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Repointing again on dismiss covers a close with no wheel movement, and the list
                // redraws to show the chosen type.
                if (null != productBean) {
                    returnAccountInfo = productBean.getReturnAccountInfo();
                    productAdapter.notifyDataSetChanged();
                }
            }
        });
        bankPopup.togglePopup(refreshListView);
    }

    /**
     * 显示地址选择器。
     */
    @Deprecated
    private void showAddressPicker() {
        // While regions are missing, only the progress dialog appears; the Handler's message 1
        // later dismisses it and calls this method again.
        if (addressRegions == null) {
            progressDialog.show();
        } else {
            if (addressPopup != null) {
                addressPopup.dismiss();
            }
            addressPopup = new AddressPickerPopupWindow(this);
            // The district wheel is hidden so only province and city are picked, matching what
            // showAddress displays.
            addressPopup.getDistrictWheel().setVisibility(View.GONE);
            addressPopup.setAddressData(addressRegions, selectedAddress);
            addressPopup.setListener(addressListener);
            addressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            addressPopup.showAtLocation(refreshListView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void openAddressSelect(final ProductRmaDtoBean productBean){
        // Any fragment already tagged "dialogFragment" is removed in the same transaction that
        // shows the new dialog, so one address dialog stays attached. The dialog starts from the
        // product's stored address. A selection is written into that product's account info, which
        // then becomes the shared returnAccountInfo.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prevfragTag = getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (prevfragTag != null) {
            ft.remove(prevfragTag);
        }

        ARouter.getInstance().navigation(PersonalService.class).showAddressDialog(productBean.getReturnAccountInfo().getAddressBean(), new AddressSelectListener() {
            @Override
            public void onAddressSelected(@NotNull AddressBean mySelectedAddress) {
                if(mySelectedAddress != null){
                    if (null != productBean) {

                        productBean.getReturnAccountInfo().setAddressBean(mySelectedAddress);
                        returnAccountInfo = productBean.getReturnAccountInfo();
                    }
                }
            }
        }).show(ft, "dialogFragment");
    }

    /**
     * 地址改变时的回调。
     */
    final AddressPickerPopupWindow.AddressPickerListener addressListener = new AddressPickerPopupWindow.AddressPickerListener() {
        @Override
        public void onSelectionChanged(final AddressBean addressBean, int regionIndex,
                                       int cityIndex, int districtIndex) {
            // Updates the zone text and ids live while the wheels move, before any confirmation.
            showAddress(addressBean);
        }

        @Override
        public void onAddressConfirmed(final AddressBean addressBean) {
            // Only a confirm records selectedAddress, which later cancels fall back to.
            selectedAddress = addressBean;
            showAddress(addressBean);
        }

        @Override
        public void onAddressCancelled(final AddressBean addressBean) {
            // Restores the last confirmed address, or clears the zone if none was confirmed.
            showAddress(selectedAddress);
        }
    };

    /**
     * 显示退货类型选择器。
     */
    private void showReturnTypePicker(final ProductRmaDtoBean productBean) {
        // Dismissing the earlier popup first keeps a single type wheel on screen.
        if (returnTypePopup != null) {
            returnTypePopup.dismiss();
        }
        final WheelArrayAdapter reasonTypeAdapter = new WheelArrayAdapter(this, reasonTypes);
        reasonTypeAdapter.setItemHighlight(false);
        returnTypePopup = new CourierPopupWindow(this);
        returnTypePopup.setWheelAdapter(reasonTypeAdapter);
        returnTypePopup.setWheelCyclic(false);
        // The start position is found by matching the product's current type text against
        // reasonTypes.
        returnTypePopup.setCurrentIndex(CourierPopupWindow.indexOfItem(
                productBean.getReturningTypeContent(), reasonTypes));
        returnTypePopup.setOnWheelChangeListener(new OnWheelChangeListener() {
            @Override
            public void onChanged(WheelView1 wheel, int oldIndex,
                                       int newIndex) {
                // Wheel positions 0 and 2 set pictureRequired for the whole page; moving to
                // position 1 clears it, even for products chosen earlier.
                if (0 == newIndex || 2 == newIndex) {
                    pictureRequired = true;
                } else {
                    pictureRequired = false;
                }

                if (null != productBean) {
                    // Stores the resource index, not the wheel position; showReasonPicker filters
                    // reasons by this index plus one.
                    productBean.setReturningTypeIndex(reasonTypes.get(newIndex).getIndex());
                    productBean.setReturningTypeContent(reasonTypes.get(newIndex).getType());
                    productAdapter.notifyDataSetChanged();
                }
            }
        });
        returnTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the wheel again on dismiss so a close with no scrolling still records the
                // shown type; the bounds check covers an empty list.
                int currentIndex = returnTypePopup.getWheelView()
                        .getCurrentItem();
                if (currentIndex >= 0 && currentIndex < reasonTypes.size()) {

                    productBean.setReturningTypeIndex(reasonTypes.get(currentIndex).getIndex());
                    productBean.setReturningTypeContent(reasonTypes.get(currentIndex).getType());
                }
                // The reason is cleared on every dismiss, even when the type did not change, so a
                // reason must be picked again afterwards.
                productBean.setReturningReasonIndex(0);
                productBean.setReturningReasonType(0);
                productBean.setReturningReason("");
                productAdapter.notifyDataSetChanged();
            }
        });
        returnTypePopup.togglePopup(refreshListView);
    }

    /**
     * 显示退货原因选择器。
     */
    private void showReasonPicker(final ProductRmaDtoBean productBean) {
        if (returnReasonPopup != null) {
            returnReasonPopup.dismiss();
        }
        returnReasonPopup = new CourierPopupWindow(this);
        // The reason type to filter by is the stored type index plus one, so index 0 selects
        // reasons with reason_type 1; the filtered list can be empty.
        final List<ReasonBean> reasons = filterReasons(productBean.getReturningTypeIndex() + 1);
        final WheelArrayAdapter adapter = new WheelArrayAdapter(this, reasons);
        adapter.setItemHighlight(false);
        returnReasonPopup.setWheelAdapter(adapter);
        // The start position is found by matching the product's current reason text in the
        // filtered list.
        returnReasonPopup.setCurrentIndex(CourierPopupWindow.indexOfItem(productBean.getReturningReason(), reasons));
        returnReasonPopup.setWheelCyclic(false);
        returnReasonPopup
                .setOnWheelChangeListener(new OnWheelChangeListener() {
                    @Override
                    public void onChanged(WheelView1 wheel, int oldIndex,
                                               int newIndex) {
                        if (null != productBean) {
                            // The stored reason index is the position inside the filtered list,
                            // not inside reasonBeans.
                            productBean.setReturningReasonIndex(newIndex);
                            productBean.setReturningReasonType(reasons.get(newIndex).getReason_type());
                            productBean.setReturningReason(reasons.get(newIndex).getReason());
                            productBean.setReturningStockType(reasons.get(newIndex).getStock_type());
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                });
        returnReasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the reason type, text and stock type are copied from the wheel again,
                // but the reason index is not; this popup is anchored to mainLayout rather than
                // the list.
                int currentIndex = returnReasonPopup.getWheelView().getCurrentItem();
                if (currentIndex >= 0 && currentIndex < reasons.size()) {
                    productBean.setReturningReasonType(reasons.get(currentIndex).getReason_type());
                    productBean.setReturningReason(reasons.get(currentIndex).getReason());
                    productBean.setReturningStockType(reasons.get(currentIndex).getStock_type());
                }
                productAdapter.notifyDataSetChanged();
            }
        });
        returnReasonPopup.togglePopup(mainLayout);
    }

    /**
     * 根据原因类型来选择原因选项。
     *
     * @param reasonType 原因类型
     */
    private List<ReasonBean> filterReasons(int reasonType) {
        // Keeps the server order and returns an empty list, never null, when reasonBeans is null
        // or empty.
        List<ReasonBean> beans = new ArrayList<>();
        if (null != reasonBeans && !reasonBeans.isEmpty()) {
            for (ReasonBean bean : reasonBeans) {
                if (reasonType == bean.getReason_type()) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_application_ok) {
            // The throttle keyed on the view id is checked before validation; either one ends the
            // click.
            if (ClickThrottle.isThrottled(v.getId()) || !validateSubmit()) {
                return;
            } else {
                //点击确认
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                        this);
                // The cancel label sits on the positive button and the ok label on the negative
                // one, so the submit action lives in the negative callback.
                builder.setPositiveButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // When there are real images besides the placeholder, they are
                                // uploaded first and submitted from the upload callback; true
                                // sends the user to the logistics page after success.
                                if (!ImageSelectionManager.getInstance().getImagesWithoutPlaceholder().isEmpty()) {
                                    uploadImagesAndSubmit(true);
                                } else {
                                    submitReturn(true);
                                }
                            }
                        });
                builder.createTwoButtonLayout().show();
            }
        } else if (id == R.id.layout_application_ok_no_logistics) {
            // Same flow as the button above, except that false ends in the success dialog instead
            // of the logistics page.
            if (ClickThrottle.isThrottled(v.getId()) || !validateSubmit()) {
                return;
            } else {
                //点击确认
                CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                        this);
                builder.setPositiveButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (!ImageSelectionManager.getInstance().getImagesWithoutPlaceholder().isEmpty()) {
                                    uploadImagesAndSubmit(false);
                                } else {
                                    submitReturn(false);
                                }
                            }
                        });
                builder.createTwoButtonLayout().show();
            }


        } else if (id == R.id.bank_position_zone) {
            // The bank zone row opens the popup picker, not the PersonalService dialog used by
            // openAddressSelect.
            showAddressPicker();
        }
    }

    /**
     * 刷新视图。
     */
    public void refreshViews() {
        updateMoneyTypeView();
        // The adapter receives productList itself, and the selection is posted so it runs after
        // the list has handled the new data.
        productAdapter.setItems(productList);
        productAdapter.notifyDataSetChanged();

        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    /**
     * 根据数据设置显示数据。
     *
     * @param jsonObject 访问后台拿到的JSONObject
     */
    public void handleRmaResult(JSONObject jsonObject) {
        // A null object is ignored completely, with no refresh and no expansion.
        if (null != jsonObject) {
            try {
                rmaResult = GetRmaResult.getGetRmaResultFromJsonObj(jsonObject);
                // Only errorNum "0" counts as success; any other value shows the server's
                // errorInfo as a toast.
                if ("0".equals(rmaResult.getErrorNum())) {
                    returnAmount = rmaResult.getReturnAmt();
                    shouldPayAmt = rmaResult.getShouldPayAmt();
                    taxAmt = rmaResult.getProductImportDuties();
                    feeAmt = rmaResult.getFeeAmt();
                    amountText.setText(getString(R.string.common_price_symbol, CommonUtils2.formatDecimal(returnAmount)));
                    shouldPayText.setText(getString(R.string.returning_selection_should_pay_amt, CommonUtils2.formatDecimal(shouldPayAmt)));
                    // An exact zero tax hides the cross-border amount block even if setViewStatus
                    // showed it.
                    if (0.0 == taxAmt) {
                        crossBorderAmountLayout.setVisibility(View.GONE);
                    } else {
                        crossBorderAmountLayout.setVisibility(View.VISIBLE);
                        taxText.setText(getString(R.string.returning_selection_tax_amt, CommonUtils2.formatDecimal(taxAmt)));
                    }
                    feeText.setText(getString(R.string.returning_selection_fee_amt, CommonUtils2.formatDecimal(feeAmt)));
                    reasonBeans = rmaResult.getReasonList();

                    rmaOrder = rmaResult.getOrder();

                    returnAmt = rmaResult.getReturnAmt(); // 实退金额
                    useBalance = rmaOrder.getIsUseBanlace(); // 是否使用预付费账户
                    payType = rmaOrder.getPayType();

                    // Sets the base class field that updateMoneyTypeView, isBankInfoValid and
                    // buildPaymentParams switch on.
                    returningMoneyType = resolveMoneyType(payType, returnAmt, useBalance);

                    if (pageSet.isFirstPage()) {
                        productList.clear();
                    }

                    ReturnAccountInfo returnAccountInfo;

                    List<ProductRmaDtoBean> productRmaDtoBeanList = rmaResult.getProductRmaDtos();
                    if (null != productRmaDtoBeanList) {
                        for (ProductRmaDtoBean productRmaDtoBean : productRmaDtoBeanList) {

                            int returnNum = productRmaDtoBean.getNumbers();//单独当件商品申请退货的数量
                            // Clamps the divisor, so numbers of 0 or less divide by 1, and a
                            // subtotal of 50 stays 50 per piece.
                            returnNum = (returnNum <= 0) ? 1 : returnNum;//这里减低程序奔溃的可能性 returnNum 最低为1
                            returnAccountInfo = productRmaDtoBean.getReturnAccountInfo();
                            // Gives every loaded product an account info object; the pickers and
                            // buildProductParams read it without a null check.
                            if (null == returnAccountInfo) {
                                returnAccountInfo = new ReturnAccountInfo();
                                productRmaDtoBean.setReturnAccountInfo(returnAccountInfo);
                            }
                            // The amounts from the response are order totals; the refund is the
                            // product's own subtotal. Each product stores them divided by its own
                            // quantity, so a tax of 30 on 2 pieces is stored as 15.
                            returnAccountInfo.setSingleReturnAmt((productRmaDtoBean.getSubtotal() / returnNum));
                            returnAccountInfo.setSingleShouldPayAmt((shouldPayAmt / returnNum));
                            returnAccountInfo.setSingleTaxAmt(taxAmt / returnNum);
                            returnAccountInfo.setSingleFeeAmt(feeAmt / returnNum);
                            returnAccountInfo.setReturningMoneyType(returningMoneyType);
                            // Reassigned on each pass, so after the loop the shared field holds
                            // the last product's account info.
                            this.returnAccountInfo = returnAccountInfo;
                            productRmaDtoBean.setOfflineOrder(rmaOrder.isOfflineOrder());
                            productList.add(productRmaDtoBean);
                        }
                    }
                    if (productList.size() > 0) {
                        ProductRmaDtoBean productRmaDtoBean = productList.get(0);
                        // Only the first product is checked for the high-value flag, and its tips
                        // are shown in the dialog.
                        if ("1".equals(productRmaDtoBean.getIsHighValue())) {
                            showErrorDialog(productRmaDtoBean.getTips());
                        }

                    }

                } else {
                    showToast(rmaResult.getErrorInfo());
                }
            } catch (Exception e) {
                // Parse failures are only printed; the code below still runs.
                e.printStackTrace();
            }
            // Runs even after a non-zero errorNum or a parse failure, as refreshViews does, so the
            // list always redraws with whatever productList holds.
            if (productList.size() > 0) {
                productList.get(0).setExpandReturningReason(true);
            }
            refreshViews();
        }
    }

    /**
     * 展示代码中给定的信息。
     */
    protected void showErrorDialog(String value) {
        // Both buttons get empty labels and only dismiss the dialog.
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(getActivity());
        builder.setMessage(value);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.createMessageLayout().show();
    }

    /**
     * 加载退货数据。
     */
    public void loadRmaData() {
        // Shows the progress dialog before the GET; close() runs on both the response and the
        // error path.
        initProgressDialog();
        RequestDispatcher.sendGet(ApiActions.ApiApp_OnlineReturnGetRma(orderId, orderDetailId), new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                close();
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.getInstance().info("TAG", "获取退货商品列表完成：" + response);
                close();
            }

            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                super.onJsonResponse(jsonObject);
                // The parsed JSON goes to handleRmaResult, which fills every amount and list on
                // the page.
                handleRmaResult(jsonObject);
            }

            @Override
            public void onErrorCode(int errorCode, String errorText) {
                super.onErrorCode(errorCode, errorText);

            }
        });
    }


    /**
     * 显示没有预付款商品的提示。
     */
    private void showNoPrepaidDialog() {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                getActivity());
        builder.setTitle(R.string.returning_service_application_no_prepaid_account_dialog_title);
        // The message is formatted with the orderNumber held by the base class.
        builder.setMessage(getString(R.string.returning_service_application_no_prepaid_account_tip,
                orderNumber));
        builder.setPositiveButton(R.string.common_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * 判断是不是不支持预付款。
     *
     * @return true 不支持预付款
     */
    private boolean hasNoPrepaidAccount() {
        // True exactly when useBalance is 1; validateSubmit then shows showNoPrepaidDialog and
        // stops.
        return 1 == useBalance;
    }

    /**
     * 判断银行卡片信息是不是有效以及完整。
     *
     * @param returnAccountInfo 商品的银行卡片信息
     * @return 信息是不是完整
     */
    private boolean isBankInfoValid(ReturnAccountInfo returnAccountInfo) {
        // Null returns false; only TYPE_BANK_CARD asks the object to verify its card details, so
        // every other refund type passes.
        if (null == returnAccountInfo) {
            return false;
        } else {
            boolean isSuccess = true;
            switch (returnAccountInfo.getReturningMoneyType()) {
                case TYPE_BANK_CARD:
                    isSuccess = returnAccountInfo.verifyBankCardInfo();
                    break;
            }
            return isSuccess;
        }
    }

    /**
     * 判断给出的商品列表中的所有商品的退货原因是不是填写完千。
     *
     * @param productList 商品列表
     * @return 是不是填写完整
     */
    private boolean isReasonsFilled(List<ProductRmaDtoBean> productList) {
        Map<String, String> map = new HashMap<>();
        // A null or empty list returns false; every product needs both type text and reason text,
        // while the free-text description is not checked.
        if (null == productList || productList.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < productList.size(); i++) {
                ProductRmaDtoBean productBean = productList.get(i);
                if (TextUtils.isEmpty(productBean.getReturningTypeContent())
                        || TextUtils.isEmpty(productBean.getReturningReason())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断拍照的情况完不完整。
     */
    private boolean isPictureValid() {
        // Passes when no picture is required, or when at least one image other than the
        // placeholder is selected.
        if (!pictureRequired || !ImageSelectionManager.getInstance().getImagesWithoutPlaceholder().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证提交。
     * @return 是不是完整
     */
    private boolean validateSubmit() {
        // The checks run in this order and only the first failure shows its message; true is
        // returned only when all four pass.
        if (hasNoPrepaidAccount()) {
            showNoPrepaidDialog();
        } else if (!isBankInfoValid(returnAccountInfo)) { // 有银行信息而且不完整，需要提示用户输入余下信息。
            showToast(getString(R.string.returning_service_application_bank_card_empty_tip));
        } else if (!isReasonsFilled(productList)) { // 没有填完原因点击确定时提示
            showToast(getString(R.string.returning_service_application_returning_reason_empty_tip));
        } else if (!isPictureValid()) { //没有填完图片
            showToast(getString(R.string.returning_service_application_returning_reason_picture_empty_tip));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 上传图片，上传成功后提交退货申请。
     *
     * @param toLogistics 提交成功后是否进入物流填写页
     */
    private void uploadImagesAndSubmit(boolean toLogistics) {

        // The callback is set before the upload starts, so the result of this upload reaches this
        // page.
        initProgressDialog();

        ImageSelectionManager.getInstance().setCallback(new ImageUploader.UploadCallback() {

            @Override
            public void onSuccess() {
                // 开始提交
                returnImages = ImageSelectionManager.getInstance().getImagesWithoutPlaceholder();
                submitReturn(toLogistics);
            }

            @Override
            public void onFailure() {
                // A failed upload only closes the progress dialog and shows no message of its own.
                close();
            }
        });
        ImageSelectionManager.getInstance().uploadImages(ImageSelectionManager.getInstance().getImagesWithoutPlaceholder(), getActivity());

    }

    /**
     * 提交退货申请。
     */
    private void submitReturn(final boolean toLogistics) {
        // Java evaluates the arguments left to right, so buildPaymentParams runs first and sets
        // returnAmt, accountAmt and actualReturnAmt before the product parameters are built.
        RequestDispatcher.sendPost(
                ApiActions.ApiApp_OnlineReturnSaveRma4Img(buildPaymentParams(),
                        buildProductParams()), new ResponseListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        close();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The progress dialog closes before the body is parsed, so a parse failure
                        // leaves no spinner behind.
                        close();
                        Logger.getInstance().info("TAG", "保存退货信息：" + response);
                        try {
                            JSONObject result = new JSONObject(response);
                            RmaSaveResultBean saveResult = RmaSaveResultBean.getRmaSaveResultBeanFromJsonObj(result);
                            String errorNum = saveResult.getErrorNum();
                            String resultCode = saveResult.getResult();
                            // Both errorNum and result must be "0" for the request to count as
                            // saved.
                            if ("0".equals(errorNum)
                                    && "0".equals(resultCode)) {
                                if (!toLogistics) {
                                    //点击确认不需要物流跳转
                                    showSuccessDialog();
                                } else {
                                    //点击确认需要物流表单页以及数据
                                    Bundle bundle = new Bundle();
                                    // The logistics page receives the cross-border flag and the
                                    // new rma id, and finish() removes this page from the back
                                    // stack.
                                    bundle.putBoolean("intent_extra_cross_border", crossBorder);
                                    bundle.putString("intent_extra_rma_id", saveResult.getRmaId());
                                    ActivityRouter.openReturnLogisticsSubmit(
                                            ReturningGoodsServiceApplicationActivity.this, bundle);
                                    finish();
                                }
                            } else {
                                // Falls back to a fixed failure text when the server sends no
                                // errorInfo.
                                showToast(StringUtils2.isEmpty(saveResult.getErrorInfo()) ? " 提交失败" : saveResult.getErrorInfo());
                                Logger.getInstance().info("TAG", "保存退货信息：error " + (saveResult.getErrorInfo()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onJsonResponse(JSONObject jsonObject) {
                        super.onJsonResponse(jsonObject);
                    }

                    @Override
                    public void onErrorCode(int errorCode, String errorText) {
                        super.onErrorCode(errorCode, errorText);

                    }
                });
    }

    /**
     * 展示退货成功的提示（在退货申请成功的时候）
     */
    private void showSuccessDialog() {
        // Relies on rmaResult from loading; without apply feedback no dialog appears and the page
        // stays open.
        final RMAApplyFeedbackBean feedbackBean = rmaResult.getApplyFeedback();
        if (null != feedbackBean) {

            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_returninggoodsservice, null);
            TextView telTv = (TextView) dialogview.findViewById(R.id.tel_txt);
            TextView addressTv = (TextView) dialogview.findViewById(R.id.address_txt);
            telTv.setText(feedbackBean.getPerson_name() + "  " + feedbackBean.getPerson_phone());
            addressTv.setText(feedbackBean.getStock_address());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so only the dismiss text closes it, and that also finishes the page.
            builder.setCancelable(false);
            builder.setView(dialogview);
            final AlertDialog dialog = builder.create();
            // 复制地址
            dialogview.findViewById(R.id.copy_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String address = feedbackBean.getStock_address();
                    ToastUtil.copyToClipboard(address, ReturningGoodsServiceApplicationActivity.this);
                }
            });
            // 关闭
            dialogview.findViewById(R.id.dismiss_txt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            dialog.show();

        }
    }

    /**
     * Every callback reads productList at pos, so the adapter's row positions must match this
     * list.
     */
    final ReturnServiceApplicationAdapter.ReturnActionListener productItemListener = new ReturnServiceApplicationAdapter.ReturnActionListener() {

        @Override
        public void onAccountInfoClick(View v, int pos) {
            showBankCardPicker(productList.get(pos));
        }

        @Override
        public void onBankInfoClick(final View v, final int pos) {
            // Records the tapped product before opening the address dialog for it.
            selectedProduct = productList.get(pos);
            openAddressSelect(selectedProduct);

        }

        @Override
        public void onReturningTypeClick(View v, int pos) {
            showReturnTypePicker(productList.get(pos));
        }

        @Override
        public void onReturningReasonClick(View v, int pos) {
            // 选原因之前要先选类型。
            if (TextUtils.isEmpty(productList.get(pos).getReturningTypeContent())) {
                // A reason needs a type first, because the reason list is filtered by the type
                // index.
                showToast(R.string.returning_service_application_returning_type_selection_tip);
            } else {
                showReasonPicker(productList.get(pos));
            }
        }

        @Override
        public void onDescriptionClick(View v, int pos) {
            // A row that is already focusable just takes focus and shows the keyboard after 100
            // ms. Otherwise every row is made non-focusable, only this one is re-enabled and the
            // list redraws, then the keyboard is forced open after the same delay.
            if (productList.get(pos).isFocusableReturningReasonDescription()) {
                v.requestFocus();
                KeyboardUtils.showKeyboardDelayed(ReturningGoodsServiceApplicationActivity.this, v, 100);
            } else {
                for (ProductRmaDtoBean bean : productList) {
                    bean.setFocusableReturningReasonDescription(false);
                }
                productList.get(pos).setFocusableReturningReasonDescription(true);
                productAdapter.notifyDataSetChanged();
                KeyboardUtils.showKeyboardDelayedForced(ReturningGoodsServiceApplicationActivity.this, v, 100);
            }
        }
    };

    /**
     * 构建商品相关参数。
     *
     * @return 商品相关参数的Key-value
     */
    private HashMap<String, String> buildProductParams() {
        HashMap<String, String> params = new HashMap<>();

        // An empty list or a missing order returns an empty map, so no product keys are posted.
        if (null != productList && !productList.isEmpty() && null != rmaOrder) {

            int length = productList.size();

            for (int i = 0; i < length; i++) {

                // Each key carries the product's position, so the second product's brand goes
                // under "brand_id[1]".
                String suffix = "[" + i + "]";

                ProductRmaDtoBean productRmaDtoBean = productList.get(i);

                //====== 商品相关参数 ======

                params.put("brand_id" + suffix, productRmaDtoBean.getBrandId());//商品品牌id
                params.put("brand_name" + suffix, productRmaDtoBean.getBrandName());//商品品牌名
                params.put("product_import_duties" + suffix, productRmaDtoBean.getTaxAmount() + "");//商品进口关税  总商品个数的关税（不需要以件商品显示，而是总件商品）
                params.put("event_id" + suffix, productRmaDtoBean.getEventId());//活动id
                params.put("event_name" + suffix, productRmaDtoBean.getEventName());//活动名
                params.put("is_gifts" + suffix, productRmaDtoBean.getIsGifts());//是否礼品 0-不是，1-是
                params.put("product_coupon_amt" + suffix, productRmaDtoBean.getPreferential() + "");//商品优惠券金额
                params.put("refund_order_dtlid" + suffix, productRmaDtoBean.getId());//商品详情id
                params.put("return_glscode" + suffix, productRmaDtoBean.getGlsCode());//退货商品glsCode
                //原始的退货数量以点击的为准，有可能是一件，有可能是所有件
                ReturnAccountInfo returnAccountInfo = productRmaDtoBean.getReturnAccountInfo();

                // Products loaded by handleRmaResult always carry account info, so their count
                // comes from getReturnCount; the else branch uses the full line quantity.
                if (null != returnAccountInfo) {
                    params.put("return_num" + suffix, returnAccountInfo.getReturnCount() + "");//退货数量,当件商品申请退货数量
                } else {
                    params.put("return_num" + suffix, productRmaDtoBean.getNumbers() + "");//退货数量,当件商品申请退货数量
                }
                params.put("return_price" + suffix, productRmaDtoBean.getUnitPrice());// 返回品单块价格
                params.put("return_product_id" + suffix, productRmaDtoBean.getProductId());// 返回品产品id
                params.put("return_product_name" + suffix, productRmaDtoBean.getProductName());// 商品名
                params.put("return_subtotal" + suffix, productRmaDtoBean.getSubtotal() + "");//商品小计
                params.put("rma_flag" + suffix, "0");//退货标识
                params.put("return_reason" + suffix, productRmaDtoBean.getReturningReason());//退货原因
                params.put("return_reason_type" + suffix, productRmaDtoBean.getReturningReasonType() + "");//退货原因类型
                params.put("return_remark" + suffix, productRmaDtoBean.getReturningReasonDescription());//退货备注
                params.put("stock_type" + suffix, productRmaDtoBean.getReturningStockType() + "");//库存类型

                // return_img has no suffix, so each pass rewrites the same single entry with the
                // same JSON array.
                if (null != returnImages) {
                    //有可能是null
                    params.put("return_img", ImageInfo.getJSONArrayFromList(returnImages).toString());
                }


            }

        } // 商品有相关参数一个也不能少，如果列表是空的也就没必要继续了。
        return params;

    }

    /**
     * 构建退款相关参数。
     *
     * @return 退款相关参数的Key-value
     */
    private HashMap<String, String> buildPaymentParams() {
        HashMap<String, String> params = new HashMap<>();

        // Without a loaded order the map stays empty and none of the amount fields change.
        if (null != rmaOrder) {
            switch (returningMoneyType) {
                case TYPE_PREPAID_ACCOUNT:
                    // The prepaid case puts the full amount into account_amt and leaves returnAmt
                    // at its loaded value.
                    accountAmt = returnAmount;
                    break;
                case TYPE_ORIGINAL:
                    returnAmt = returnAmount;  //一般情况下，申请退货只有一笔，所以要全额退
                    accountAmt = 0;
                    break;
                case TYPE_BANK_CARD:
                    // Bank details come from the shared account info when present; otherwise they
                    // come from the header fields and the ids set by showAddress.
                    if (returnAccountInfo != null) {
                        params.put("account_no", returnAccountInfo.getAccountNo());
                        params.put("account_person", returnAccountInfo.getAccountPerson());
                        params.put("bank_city", returnAccountInfo.getBankCityId());
                        params.put("bank_name", returnAccountInfo.getBankName());
                        params.put("bank_province", returnAccountInfo.getBankProvinceId());
                        params.put("bank_type", returnAccountInfo.getBankCardType().getType() + "");
                    } else {
                        params.put("account_no", bankCardNumberEdit.getText().toString());
                        params.put("account_person", accountNameEdit.getText().toString());
                        params.put("bank_city", cityId);
                        params.put("bank_name", bankNameEdit.getText().toString());
                        params.put("bank_province", regionId);
                        params.put("bank_type", bankCardType.getType() + "");
                    }
                    returnAmt = returnAmount;  //一般情况下，申请退货只有一笔，所以要全额退
                    accountAmt = 0;
                    break;
            }
            // Example: a returnAmount of 120 by bank card gives account_amt "0.0",
            // actual_return_amt "120.0" and pay_amt "120.0", since doubles are concatenated as
            // strings.
            actualReturnAmt = returnAmount; //实退金额 通常就是退货金额  returnAmount,验货也是这样认为
            params.put("return_order_no", rmaOrder.getOrderId());//订单orderId
            params.put("return_order_code", rmaOrder.getOrderCode()); //订单ordercode
            params.put("account_amt", accountAmt + ""); //退预付款金额
            params.put("actual_return_amt", actualReturnAmt + ""); //实退金额
            params.put("pay_amt", returnAmt + ""); //要退金额，原路退款
            // The customer id is read from PreferenceUtils at submit time.
            params.put("customer_id", PreferenceUtils.getUserId()); //客号
        }
        return params;
    }

}
