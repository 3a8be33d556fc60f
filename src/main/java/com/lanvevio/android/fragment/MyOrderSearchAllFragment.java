/*
 * Lists the orders that match a search key passed in the fragment arguments, using a PlainAdapter
 * bound to the base fragment's mList. Unlike the tab fragments, it keeps no cache and disables
 * pull-to-refresh. It also overrides getMyOrderList with a search request. setViewStatus reads the
 * key, and getMyOrderList sends a GET only when that key is non-empty. Parsed results go to the
 * base showResult. An error stops the refresh indicator and rebinds the current list.
 */
package com.lanvevio.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.PlainAdapter;
import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.order.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

/**
 * 我的订单中的搜索全部 fragment
 */
public class MyOrderSearchAllFragment extends MyOrderBaseFragment {

    private PlainAdapter mMyOrderSearchAllAdapter;
    private String mSearchKey = "";

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // Swaps in the search-specific empty-state tip and hides mNoOrderAndGoAround, which the
        // tab fragments leave untouched.
        mNoOrderTipTextView.setText(R.string.my_order_no_order_tip3);
        mNoOrderAndGoAround.setVisibility(View.GONE);
        mMyOrderSearchAllAdapter = new PlainAdapter(getActivity());
        mMyOrderSearchAllAdapter.setListener(mOnOrderItemClickListener);
        mListView.setAdapter(mMyOrderSearchAllAdapter);
        // With the mode DISABLED no pull gesture starts a refresh, so each setup makes a single
        // search request.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mMyOrderSearchAllAdapter.setItems(mList);
        mMyOrderSearchAllAdapter.refresh();
        // The key must be read before the getMyOrderList call below, which sends nothing while
        // mSearchKey holds its empty default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSearchKey = bundle.getString("intent_extra_app_search_key", "");
        }
        getMyOrderList();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        mMyOrderSearchAllAdapter.setItems(mList);
        mMyOrderSearchAllAdapter.refresh();
    }

    @Override
    protected MyOrderAdapter getMyOrderAdapter() {
        // PlainAdapter is returned through the MyOrderAdapter type, so it must be a subtype of it.
        return mMyOrderSearchAllAdapter;
    }

    @Override
    protected MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_SEARCH_ALL;
    }

    @Override
    protected void getMyOrderList() {
        // A missing or empty key sends no request and leaves the list exactly as bound in
        // setViewStatus.
        if (!TextUtils.isEmpty(mSearchKey)) {
            RequestParams2 getUrl = ApiActions.ApiApp_MyAccountSearchOrderList(mSearchKey);
            RequestDispatcher.sendGet(getUrl, new ResponseListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    mPullToRefreshListView.onRefreshComplete();
                    // Rebinds the unchanged mList so that the adapter and the base UI state match
                    // after the failed request.
                    updateUI();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Logger.getInstance().info("TAG", "MyOrderList：" + response);
                    // Only logs the raw body and stops the indicator; the parsed object arrives in
                    // onJsonResponse.
                    mPullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                    // 展示
                    showResult(response, true);
                }

                @Override
                public void onErrorCode(int errorCode, String msg) {
                    // Adds nothing beyond the base listener's handling.
                    super.onErrorCode(errorCode, msg);

                }
            });
        }
    }
}
