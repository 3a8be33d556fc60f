/*
 * Shows the awaiting-review tab of the order list by binding the base fragment's mList to a
 * MyOrderAdapter, with pull-to-refresh in both directions. A static cache copies the list when the
 * page is destroyed. The next setup puts it back only if the stored user id matches the current
 * one, then asks for fresh data anyway. On low memory the cached rows are dropped.
 */
package com.lanvevio.android.fragment;

import android.text.TextUtils;

import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.PreferenceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-待评价 fragment
 */
public class MyOrderEvaluatingFragment extends MyOrderBaseFragment {

    /**
     * Static, so the rows survive after this fragment instance is gone; each tab class has its own
     * cache.
     */
    private static List<MyOrderWrapperItem> sCache = new ArrayList<>();
    /** The signed-in user whose orders sCache holds. */
    private static String sCacheUserId;
    private MyOrderAdapter mMyOrderEvaluatingAdapter;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        mMyOrderEvaluatingAdapter = new MyOrderAdapter(getActivity());
        mMyOrderEvaluatingAdapter.setListener(mOnOrderItemClickListener);
        mListView.setAdapter(mMyOrderEvaluatingAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // TextUtils.equals also matches two nulls. After onLowMemory the user id stays set, so the
        // restore empties mList instead of filling it.
        if (sCache != null && mList != null && TextUtils.equals(sCacheUserId, PreferenceUtils.getUserId())) {
            mList.clear();
            mList.addAll(sCache);
        }
        mMyOrderEvaluatingAdapter.setItems(mList);
        mMyOrderEvaluatingAdapter.refresh();
        getMyOrderList();
    }

    @Override
    public void onPageDestroy() {
        if (sCache != null && mList != null) {
            sCache.clear();
            sCache.addAll(mList);
            // Storing the owner with the rows keeps one account's orders from appearing after a
            // switch to another account.
            sCacheUserId = PreferenceUtils.getUserId();
        }
        super.onPageDestroy();
    }

    @Override
    public void onLowMemory() {
        if (sCache != null) {
            sCache.clear();
        }
        super.onLowMemory();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        mMyOrderEvaluatingAdapter.setItems(mList);
        mMyOrderEvaluatingAdapter.refresh();
    }

    @Override
    protected MyOrderAdapter getMyOrderAdapter() {
        return mMyOrderEvaluatingAdapter;
    }

    @Override
    protected MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_EVALUATING;
    }
}
