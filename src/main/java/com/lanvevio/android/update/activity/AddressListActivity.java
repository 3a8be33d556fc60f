/*
 * Shows one level of the region hierarchy (0 province, 1 city, 2 district), loaded from the server
 * for the parent id given in the Intent. It chains copies of itself so the user can pick all three
 * levels. A tap on level 0 or 1 stores the item's id, code and name in the shared AddressBean and
 * starts the next level for a result. A tap on level 2 fills in the district and returns the bean.
 * Each parent that gets RESULT_OK for request 100 passes the returned bean up and finishes, so the
 * stack unwinds to the original caller with one complete bean.
 */
package com.lanvevio.android.update.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.AddressInfo;
import com.lanvevio.android.update.adapter.AddressListAdapter;
import com.lanvevio.android.update.callback.JsonResponseListener;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.http.HttpRequester;

import org.json.JSONObject;

/**
 * Description: 地址相关列表页面
 */
public class AddressListActivity extends BaseActivity implements AddressListAdapter.OnAddressClickListener {

    private RecyclerView recyclerView;

    private AddressListAdapter adapter;

    /**
     * Carries the choices made so far down the chain of pages, and is what each page returns to
     * its caller.
     */
    private AddressBean selectedAddress;

    private String addressId;

    //地址级别 省、市、区 分别为 0 1 2
    private int addressLevel;

    private String title;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_address_list);
        recyclerView = (RecyclerView) findViewById(R.id.address_list_recycle_view);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        selectedAddress = (AddressBean) intent.getSerializableExtra("intent_extra_serializable_object");
        addressId = intent.getStringExtra("intent_extra_address_id");
        // Defaults to 0 when the extra is absent. It picks both the list request and what
        // onAddressClick does with a tap.
        addressLevel = intent.getIntExtra("intent_extra_address_level", 0);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new AddressListAdapter(this);
        adapter.setOnAddressClickListener(this);
        recyclerView.setAdapter(adapter);
        // The list is requested as soon as the adapter is attached. The reply's data array
        // replaces the adapter's data and the whole list is redrawn.
        loadAddressList();
    }

    private void loadAddressList() {
        HttpRequester.get(ApiUrls.addressList(addressLevel, addressId), new JsonResponseListener() {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                adapter.setData(AddressInfo.getAddressInfoListFromJsonArray(response.optJSONArray("data")));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // An empty or null title falls back to the default list title resource.
        if (TextUtils.isEmpty(title)) {
            setupToolbar(R.id.toolbar, R.id.toolbar_title, R.string.address_list_title);
        } else {
            setupToolbar(R.id.toolbar, R.id.toolbar_title, title);
        }
        toolbar.setNavigationIcon(R.drawable.action_back);
    }

    /**
     * 点击地址子项
     *
     * @param addressInfo AddressInfo
     * @param position    int
     */
    @Override
    public void onAddressClick(AddressInfo addressInfo, int position) {
        Intent intent = new Intent();
        switch (addressLevel) {
            case 0:
                //地址级别 第一级
                selectedAddress = new AddressBean();
                // A new bean is started at the first level, so choosing a province drops any city
                // and district kept from an earlier choice.
                selectedAddress.setRegionId(addressInfo.getAddressId());
                selectedAddress.setRegionCode(addressInfo.getAddressCode());
                selectedAddress.setRegionName(addressInfo.getAddressName());

                intent.setClass(this, AddressListActivity.class);
                intent.putExtra("intent_extra_serializable_object", selectedAddress);
                intent.putExtra("intent_extra_address_level", addressLevel + 1);
                intent.putExtra("intent_extra_address_id", addressInfo.getAddressId());
                // Request code 100 is the one onActivityResult waits for. The next page gets this
                // item's id as the parent whose children it lists.
                startActivityForResult(intent, 100);
                break;
            case 1:
                //地址级别 第二级
                if (selectedAddress != null) {
                    // Skipped when no bean was passed in; in that case null is handed on to the
                    // next level.
                    selectedAddress.setCityId(addressInfo.getAddressId());
                    selectedAddress.setCityCode(addressInfo.getAddressCode());
                    selectedAddress.setCityName(addressInfo.getAddressName());
                }
                intent.setClass(this, AddressListActivity.class);
                intent.putExtra("intent_extra_serializable_object", selectedAddress);
                intent.putExtra("intent_extra_address_level", addressLevel + 1);
                intent.putExtra("intent_extra_address_id", addressInfo.getAddressId());
                startActivityForResult(intent, 100);
                break;
            case 2:
                //地址级别 第三级
                if (selectedAddress != null) {
                    selectedAddress.setDistrictId(addressInfo.getAddressId());
                    selectedAddress.setDistrictCode(addressInfo.getAddressCode());
                    selectedAddress.setDistrictName(addressInfo.getAddressName());
                }
                // The last level returns the completed bean to its caller instead of opening
                // another page.
                intent.putExtra("intent_extra_serializable_object", selectedAddress);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply from the next level is handled. If the user backs out of that
        // level, this page stays open so they can choose again.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Intent intent = new Intent();
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("intent_extra_serializable_object");
            // Keeps the local bean when the child returned none, then passes the result up and
            // finishes, so the chain of list pages closes back to the first caller.
            if (selectedAddress != null && addressBean != null) {
                selectedAddress = addressBean;
            }
            intent.putExtra("intent_extra_serializable_object", selectedAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
