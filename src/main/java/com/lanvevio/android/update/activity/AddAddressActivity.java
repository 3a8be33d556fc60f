/*
 * Lets the user add a new shipping address or edit an existing one, depending on the page flag and
 * the bean read from the Intent. initView binds the views and initIntentParam reads the extras;
 * setViewStatus needs both to have run, then prefills the form when editing and wires the clicks.
 * The area field opens AddressSelectorDialog, whose callback writes the region, city and district
 * into shopAddress. submit then validates the form and posts an add or update request built from
 * the form plus those codes. A successful add may open a normal or cross-border checkout,
 * depending on where the page was opened from, posts any returned address id on EventBus and
 * closes the page.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityNavigator;
import com.lanvevio.android.activity.BaseActivity;
import com.lanvevio.android.address.AddressSelectListener;
import com.lanvevio.android.dialog.AddressSelectorDialog;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.ShopAddress;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.update.common.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

    //正在编辑的地址
    private ShopAddress shopAddress;

    private EditText consigneeEdit;

    private EditText phoneEdit;

    private TextView areaText;

    private EditText detailAddressEdit;

    private ViewGroup defaultAddressLayout;

    private SwitchCompat defaultSwitch;

    private Button submitButton;

    //页面标识 1 新增，0 编辑
    private int pageFlag = 1;
    //设置是否默认
    private boolean addressDefault;
    //进入地址页面的来源 1、2 时新增成功后跳转
    private int addressFrom = 0;
    //是否跨境
    private boolean crossBorder;
    /**
     * Checkout data that is forwarded to the checkout page only when addressFrom is 2.
     */
    private String directSettleNumber, eventId;
    private String directSettleGroupId, directSettleCheckoutType;
    private String productId;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_address);
        consigneeEdit = (EditText) findViewById(R.id.address_consignee_et);
        phoneEdit = (EditText) findViewById(R.id.address_phone_et);
        areaText = (TextView) findViewById(R.id.address_area_tv);
        detailAddressEdit = (EditText) findViewById(R.id.address_detail_address_et);
        defaultAddressLayout = (ViewGroup) findViewById(R.id.address_default_address_layout);
        defaultSwitch = (SwitchCompat) findViewById(R.id.address_switch);
        submitButton = (Button) findViewById(R.id.address_submit_btn);
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        pageFlag = intent.getIntExtra("intent_extra_page_flag", 1);
        shopAddress = (ShopAddress) intent.getSerializableExtra("intent_extra_bean");
        productId = intent.getStringExtra("intent_extra_product_id");
        addressDefault = intent.getBooleanExtra("intent_extra_address_default", true);
        addressFrom = intent.getIntExtra("intent_extra_address_from_cart", 0);

        crossBorder = intent.getBooleanExtra("intent_extra_cross_border", false);
        directSettleNumber = intent.getStringExtra("intent_extra_direct_settle_number");
        eventId = intent.getStringExtra("intent_extra_event_id");
        directSettleGroupId = intent.getStringExtra("intent_extra_direct_settle_groupid");
        directSettleCheckoutType = intent.getStringExtra("intent_extra_direct_settle_checkout_type");
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Prefills the form only when editing an address that was passed in; in add mode, or when
        // the bean is missing, the form starts empty.
        if (pageFlag == 0 && shopAddress != null) {
            consigneeEdit.setText(shopAddress.getName());
            phoneEdit.setText(shopAddress.getMobile());
            refreshArea();
            detailAddressEdit.setText(shopAddress.getStreet());
            // The default flag is held as the text "1"; any other value, including null, leaves
            // the switch off.
            defaultSwitch.setChecked("1".equals(shopAddress.getIsDefault()));
        }
        // Hidden when addressDefault is true, because addAddress then forces the default flag
        // whatever the switch says.
        defaultAddressLayout.setVisibility(addressDefault ? View.GONE : View.VISIBLE);
        areaText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    //刷新地区控件
    private void refreshArea() {
        // Joins the three level names with single spaces; for example, region A, city B and
        // district C show as "A B C". This is the text that validateInput checks for the area
        // field.
        areaText.setText(shopAddress.getRegion() + " " + shopAddress.getCity() + " " + shopAddress.getDistrict());
    }

    //验证信息并提交
    private void submit() {
        if (validateInput()) {
            if (pageFlag == 1) {
                addAddress();
            } else {
                updateAddress();
            }
        }
    }

    /**
     * Checks the fields in screen order after trimming and stops at the first blank one. A form
     * with both consignee and phone empty reports only the consignee. It checks that each field is
     * present, not its format.
     */
    private boolean validateInput() {
        boolean valid = true;
        if (TextUtils.isEmpty(consigneeEdit.getText().toString().trim())) {
            showToast("收货人不能为空");
            valid = false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            showToast("手机不能为空");
            valid = false;
        } else if (TextUtils.isEmpty(areaText.getText().toString().trim())) {
            showToast("地区不能为空");
            valid = false;
        } else if (TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            showToast("详细地址不能为空");
            valid = false;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_submit_btn:
                submit();
                break;
            case R.id.address_area_tv:
                showRegionPicker();
                break;
        }
    }

    /**
     * 打开省市区选择列表
     */
    public void showRegionPicker() {
        // A previous picker with the same tag is removed in the same transaction, so two region
        // dialogs are not stacked.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        AddressSelectorDialog pickerDialog;
        // When an address already exists, its region, city and district ids are handed to the
        // dialog as the current selection; otherwise the dialog opens with none.
        if (shopAddress != null) {
            AddressBean selectedAddress = new AddressBean();
            selectedAddress.setRegionId(shopAddress.getRegionId());
            selectedAddress.setCityId(shopAddress.getCityId());
            selectedAddress.setDistrictId(shopAddress.getDistrictId());
            pickerDialog = new AddressSelectorDialog(selectedAddress);
        } else {
            pickerDialog = new AddressSelectorDialog();
        }
        pickerDialog.setCallback(new AddressSelectListener() {
            @Override
            public void onAddressSelected(@NotNull AddressBean address) {
                // The bean is created on the first pick, which is what later lets addAddress read
                // the chosen codes. The name, id and code are copied for each of the three levels.
                if (shopAddress == null) {
                    shopAddress = new ShopAddress();
                }
                shopAddress.setRegion(address.getRegionName());
                shopAddress.setRegionId(address.getRegionId());
                shopAddress.setRegionCode(address.getRegionCode());
                shopAddress.setCity(address.getCityName());
                shopAddress.setCityId(address.getCityId());
                shopAddress.setCityCode(address.getCityCode());
                shopAddress.setDistrict(address.getDistrictName());
                shopAddress.setDistrictId(address.getDistrictId());
                shopAddress.setDistrictCode(address.getDistrictCode());
                refreshArea();
            }
        });
        // show adds the dialog to the transaction begun above, which also carries any removal, and
        // commits it.
        pickerDialog.show(ft, "dialogFragment");
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The title follows pageFlag, so the extras must already be read for edit mode to show the
        // edit title.
        if (pageFlag == 0) {
            setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.address_edit);
        } else {
            setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.address_add);
        }
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    /**
     * 收货地址新增
     */
    private void addAddress() {
        AddressBean addressBean = new AddressBean();
        // The texts are sent as typed, without the trimming that validation uses.
        addressBean.setName(consigneeEdit.getText().toString());
        addressBean.setMobile(phoneEdit.getText().toString());
        addressBean.setStreet(detailAddressEdit.getText().toString());
        addressBean.setRegionCode(shopAddress.getRegionCode());
        addressBean.setCityCode(shopAddress.getCityCode());
        addressBean.setDistrictCode(shopAddress.getDistrictCode());
        //默认判断
        addressBean.setIsDefault(addressDefault || defaultSwitch.isChecked() ? "1" : "0");
        RequestDispatcher.sendPost(ApiUrls.addAddress(addressBean), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // optInt yields 0 for a missing errorNum, so a reply without that key counts as
                // success.
                boolean success = response.optInt("errorNum") == 0;
                if (success) {
                    Bundle bundle = new Bundle();
                    switch (addressFrom) {
                        case 1:
                            // A null product id is sent as an empty string, so the checkout page
                            // always gets the key.
                            bundle.putString("intent_extra_product_id", (productId == null ? "" : productId));
                            if (crossBorder) {
                                ActivityNavigator.openCrossBorderCheckout(AddAddressActivity.this, bundle);
                            } else {
                                ActivityNavigator.openCheckout(AddAddressActivity.this, bundle);
                            }
                            break;
                        //直接结算
                        case 2:
                            // Direct settle adds the flag plus the event id, number, group id and
                            // checkout type. It then picks the cross-border or normal checkout the
                            // same way as case 1.
                            bundle.putBoolean("intent_extra_direct_settle", true);
                            bundle.putString("intent_extra_product_id", (productId == null ? "" : productId));
                            bundle.putString("intent_extra_event_id", eventId);
                            bundle.putString("intent_extra_direct_settle_number", directSettleNumber);
                            bundle.putString("intent_extra_direct_settle_groupid", directSettleGroupId);
                            bundle.putString("intent_extra_direct_settle_checkout_type", directSettleCheckoutType);
                            if (crossBorder) {
                                ActivityNavigator.openCrossBorderCheckout(AddAddressActivity.this, bundle);
                            } else {
                                ActivityNavigator.openCheckout(AddAddressActivity.this, bundle);
                            }
                            break;
                    }
                    //返回了新地址id时发出通知
                    if (response.has("addressId")) {
                        String addressId = response.optString("addressId");
                        EventBus.getDefault().post(addressId);
                    }
                    finish();
                } else {
                    showToast(response.optString("errorInfo"));
                }
            }
        });
    }

    /**
     * 收货地址更新
     */
    private void updateAddress() {
        AddressBean addressBean = new AddressBean();
        // Edit mode sends the existing address id. The default flag below comes only from the
        // switch and ignores addressDefault.
        addressBean.setAddressId(shopAddress == null ? "" : shopAddress.getAddressId());
        addressBean.setName(consigneeEdit.getText().toString());
        addressBean.setMobile(phoneEdit.getText().toString());
        addressBean.setStreet(detailAddressEdit.getText().toString());
        addressBean.setRegionCode(shopAddress.getRegionCode());
        addressBean.setCityCode(shopAddress.getCityCode());
        addressBean.setDistrictCode(shopAddress.getDistrictCode());
        addressBean.setIsDefault(defaultSwitch.isChecked() ? "1" : "0");
        RequestDispatcher.sendPost(ApiUrls.updateAddress(addressBean), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // On success the page just closes; unlike an add, no checkout is opened and no
                // event is posted.
                boolean success = response.optInt("errorNum") == 0;
                if (success) {
                    finish();
                } else {
                    showToast(response.optString("errorInfo"));
                }
            }
        });
    }
}
