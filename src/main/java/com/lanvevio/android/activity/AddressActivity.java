/*
 * Lists the user's saved shipping addresses, with an add button in the list footer and another on
 * the empty-state notice. readIntent takes an optional preselected address id, and initData reads
 * a page flag that sets the title and whether the title bar shows. Each refreshData call reloads
 * the list from the server. The fetched entries go into the addresses list that the adapter
 * shares, and the screen switches between the list and the empty notice. In flag 18 mode an empty
 * result sends the user straight to the add-address screen. That mode also posts the adapter's
 * default address on EventBus when the page stops, and it follows selection changes that arrive as
 * String events.
 */
package com.lanvevio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.r;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.AddressAdapter;
import com.lanvevio.android.entity.ShopAddress;
import com.lanvevio.android.update.activity.BaseActivity;
import com.lanvevio.android.update.common.ApiUrls;
import com.lanvevio.android.update.http.HttpRequester;
import com.lanvevio.android.update.listener.JsonResponseListener;
import com.lanvevio.android.util.InputValidator;
import com.lanvevio.android.view.HeaderView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    /**
     * The preselected address id. It is passed to the adapter only when the adapter is first
     * created.
     */
    String addressId;
    LinearLayout listLine;
    RelativeLayout emptyNotice;

    /**
     * The adapter holds this same list instance, so clearing and refilling it followed by
     * notifyDataSetChanged is how the displayed rows change.
     */
    private ArrayList<ShopAddress> addresses = new ArrayList<>();
    private ListView listView;

    private Button addButton;
    private Button goAddButton;

    private Context context;
    private AddressAdapter adapter;
    private TextView titleText;
    // 17: title bar hidden; 18: opened as "my addresses"
    private int pageFlag = 17;

    /**
     * The new address is marked as default only when the user has none yet. The next screen always
     * receives page flag 1.
     */
    private void startAddAddress() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_extra_address_default", addresses.size() == 0);
        bundle.putInt("intent_extra_page_flag", 1);
        ActivityNavigator.navigateToAddress(this, bundle);
    }

    @Override
    public void initView() {
        setContentView(R.layout.address_list);
        listView = (ListView) findViewById(R.id.listView);
        goAddButton = (Button) findViewById(R.id.go_Add);
        goAddButton.setOnClickListener(this);
        // The footer is inflated without a parent. The footer's add button and the empty-state add
        // button both go to startAddAddress.
        View ll = getLayoutInflater().inflate(R.layout.address_footer, null);
        listView.addFooterView(ll);
        listLine = (LinearLayout) findViewById(R.id.list_line);
        emptyNotice = (RelativeLayout) findViewById(R.id.empty_notif);
        addButton = (Button) ll.findViewById(R.id.addBut);
        addButton.setOnClickListener(this);
        // Kept so the adapter can be built inside the network callback, where this refers to the
        // listener.
        context = this;
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        titleText = (TextView) headerView.findViewById(R.id.middleText);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        addressId = getIntent().getStringExtra("intent_extra_address_id");
    }

    @Override
    protected void initData() {
        super.initData();

        // Checking the extra for presence tells a missing flag apart from a real value. Without
        // the extra, the flag stays 17 and the title bar is hidden. With 18 the title reads
        // "我的地址". Any other value, say 1, gives "地址信息" and leaves the title bar visible.
        if (getIntent().getSerializableExtra("intent_extra_page_flag") != null) {
            pageFlag = getIntent().getIntExtra("intent_extra_page_flag", 17);
            if (pageFlag != 18) {
                titleText.setText("地址信息");

            } else {
                titleText.setText("我的地址");
            }
        } else {
            titleText.setText("地址信息");
        }

        if (pageFlag == 17) {
            findViewById(R.id.title).setVisibility(View.GONE);
        }

    }

    /**
     * 加载地址
     */
    public void loadAddressList() {
        // The list is emptied before the request so the response fills it from scratch rather than
        // appending to a previous load.
        addresses.clear();
        HttpRequester.request(ApiUrls.getAddressListUrl(), new JsonResponseListener() {
            public void onErrorResponse(r error) {
                super.onErrorResponse(error);
                AddressActivity.this.hideLoading();
                // After an error the list is usually empty, because it was cleared before the
                // request, so the empty notice shows.
                if (addresses != null && addresses.size() > 0) {
                    listLine.setVisibility(View.VISIBLE);
                    emptyNotice.setVisibility(View.GONE);
                } else {
                    listLine.setVisibility(View.GONE);
                    emptyNotice.setVisibility(View.VISIBLE);
                }
            };

            ;

            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            };

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onJsonResponse(JSONObject result) {
                super.onJsonResponse(result);
                try {
                    // Any missing key makes getString throw JSONException, which is only printed.
                    // When that happens the visibility update below is skipped. If it happens
                    // partway through the loop, the entries already parsed stay in the list.
                    String errorNum = result.getString("errorNum");
                    if (errorNum.equals("0")) {
                        if (result.has("lists")) {
                            if (result.getJSONArray("lists").length() == 0 || result.getJSONArray("lists") == null) {
                            } else {
                                JSONArray jsonArray = result.getJSONArray("lists");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    ShopAddress address = new ShopAddress();
                                    address.setAddressId(jsonObject.getString("addressId"));
                                    address.setName(jsonObject.getString("name"));
                                    address.setMobile(jsonObject.getString("mobile"));
                                    address.setRegionId(jsonObject.getString("region_id"));
                                    address.setRegion(jsonObject.getString("region"));
                                    address.setRegionCode(jsonObject.getString("regionCode"));
                                    address.setDistrictId(jsonObject.getString("district_id"));
                                    address.setDistrict(jsonObject.getString("district"));
                                    address.setDistrictCode(jsonObject.getString("districtCode"));
                                    address.setCityId(jsonObject.getString("city_id"));

                                    address.setCity(jsonObject.getString("city"));
                                    address.setCityCode(jsonObject.getString("cityCode"));
                                    address.setStreet(jsonObject.getString("street"));
                                    address.setPostcode(jsonObject.getString("postcode"));
                                    address.setIsDefault(jsonObject.getString("isDefault"));
                                    addresses.add(address);
                                }
                            }


                            // The adapter is created once, on the first successful response that
                            // has a "lists" key. Later loads only notify it of the refilled list.
                            if (adapter == null) {
                                adapter = new AddressAdapter(addresses, context, AddressActivity.this,
                                        pageFlag);
                                if (addressId != null) {
                                    adapter.setSelectedAddressId(addressId);
                                }
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        }
                        // In "my addresses" mode, an empty successful result replaces this screen
                        // with the add-address screen. That screen gets flag 1, the new address as
                        // default and the checkout-close flag.
                        if(addresses!=null && addresses.size()==0 && pageFlag == 18){
                            Bundle bundle = new Bundle();
                            bundle.putInt("intent_extra_page_flag",1);
                            bundle.putBoolean("intent_extra_checkout_close", true);
                            bundle.putBoolean("intent_extra_address_default",true);
                            ActivityNavigator.navigateToAddress(AddressActivity.this,bundle);
                            finish();
                        }

                    } else {
                        // A non-zero errorNum shows the server's errorInfo in a long toast. If
                        // errorInfo is missing, getString throws and the visibility update is
                        // skipped.
                        String errorInfo = result.getString("errorInfo");
                        Toast.makeText(AddressActivity.this, errorInfo, Toast.LENGTH_LONG).show();
                    }
                    // The list shows when at least one address is loaded; otherwise the empty
                    // notice shows instead.
                    if (addresses != null && addresses.size() > 0) {
                        listLine.setVisibility(View.VISIBLE);
                        emptyNotice.setVisibility(View.GONE);
                    } else {
                        listLine.setVisibility(View.GONE);
                        emptyNotice.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void refreshData() {
        super.refreshData();
        loadAddressList();
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        // The list is cleared on stop, and the next refreshData loads it again. In flag 18 mode
        // the adapter's default address, when there is one, is posted to EventBus subscribers. Any
        // exception from that is printed and swallowed.
        if (addresses != null) {
            addresses.clear();
        }
        try {
            if (adapter != null) {
                if (pageFlag == 18) {
                    if (adapter.getDefaultAddress() != null) {
                        EventBus.getDefault().post(adapter.getDefaultAddress());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBut:
                startAddAddress();
                break;
            case R.id.go_Add:
                startAddAddress();
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. A valid String event is taken as an address id and becomes the
     * adapter's selection, but only in flag 18 mode and once an adapter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String event) {

        try {
        if (InputValidator.isValid(event)) {
            if (adapter != null && pageFlag == 18) {
                adapter.setSelectedAddressId(event);
                adapter.notifyDataSetChanged();
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
