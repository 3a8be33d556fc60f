/*
 * Picks an address in three levels: region, city and district. Each level is a new instance of
 * this activity. Every level loads its list for the level and parent id passed in the intent. A
 * tap records the choice into an AddressBean, then either opens the next level with request code
 * 100 or, at district level, returns the bean. onActivityResult passes each child's bean back up,
 * so the whole chain closes and the first caller receives the finished address.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.adapter.AddressAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.AddressInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;

import org.json.JSONObject;

@Route(path = "/personal/SelectAddressListActivity")
public class SelectAddressListActivity extends BaseActivity implements AddressAdapter.OnAddressClickListener {
    private RecyclerView addressRecyclerView;
    private AddressBean selectedAddress;
    private AddressAdapter addressAdapter;
    private String addressId;
    private String addressCode;
    /**
     * Defaults to 0, the region level, when the intent carries no level.
     */
    private int level;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        selectedAddress = (AddressBean) intent.getSerializableExtra("intent_extra_serializable_object");
        addressId = intent.getStringExtra("intent_extra_address_id");
        level = intent.getIntExtra("intent_extra_address_level", 0);
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_select_address_list);
        addressRecyclerView = (RecyclerView) findViewById(R.id.address_list_recycle_view);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        addressAdapter = new AddressAdapter(this);
        addressAdapter.setOnAddressClickListener(this);

        addressRecyclerView.setAdapter(addressAdapter);

        loadAddressList();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // When addressCode is empty, the title comes from the string resource instead of the code.
        if (TextUtils.isEmpty(addressCode)) {
            setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.address_list_title);
        } else {
            setToolBar(R.id.toolbar, R.id.toolbar_title, addressCode);
        }
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    private void loadAddressList() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_AddressList(level, addressId), new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject object) {
                super.onJsonResponse(object);
                // The list is parsed from the "data" array of the response and replaces the
                // adapter's contents.
                addressAdapter.setAddresses(AddressInfo.getAddressInfoListFromJsonArray(object.optJSONArray("data")));
                addressAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAddressClick(AddressInfo item, int position) {
        Intent it = new Intent();
        // Only levels 0 to 2 are handled, so a tap at any other level does nothing.
        switch (level) {
            case 0:
                // The region level always starts a fresh bean, so any address passed in is
                // dropped.
                selectedAddress = new AddressBean();
                selectedAddress.setRegionId(item.getAddressId());
                selectedAddress.setRegionCode(item.getAddressCode());
                selectedAddress.setRegionName(item.getAddressName());
                it.setClass(this, SelectAddressListActivity.class);
                it.putExtra("intent_extra_serializable_object", selectedAddress);
                it.putExtra("intent_extra_address_level", level + 1);
                it.putExtra("intent_extra_address_id", item.getAddressId());
                startActivityForResult(it, 100);
                break;
            case 1:
                // Deeper levels extend the bean they received, and the null check lets the chain
                // continue even without one.
                if (selectedAddress != null) {
                    selectedAddress.setCityId(item.getAddressId());
                    selectedAddress.setCityCode(item.getAddressCode());
                    selectedAddress.setCityName(item.getAddressName());
                }
                it.setClass(this, SelectAddressListActivity.class);
                it.putExtra("intent_extra_serializable_object", selectedAddress);
                it.putExtra("intent_extra_address_level", level + 1);
                it.putExtra("intent_extra_address_id", item.getAddressId());
                startActivityForResult(it, 100);
                break;
            case 2:
                if (selectedAddress != null) {
                    selectedAddress.setDistrictId(item.getAddressId());
                    selectedAddress.setDistrictCode(item.getAddressCode());
                    selectedAddress.setDistrictName(item.getAddressName());
                }
                // At district level the bean is complete and returned directly, ending this level.
                it.putExtra("intent_extra_serializable_object", selectedAddress);
                setResult(RESULT_OK, it);
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves this level open, so the user can pick again.
        if (resultCode == RESULT_OK && requestCode == 100) {
            Intent it = new Intent();
            AddressBean child = (AddressBean) data.getSerializableExtra("intent_extra_serializable_object");
            // The child's bean replaces this level's bean only when both exist; otherwise this
            // level returns its own.
            if (selectedAddress != null && child != null)
                selectedAddress = child;
            it.putExtra("intent_extra_serializable_object", selectedAddress);
            setResult(RESULT_OK, it);
            finish();
        }
    }
}
