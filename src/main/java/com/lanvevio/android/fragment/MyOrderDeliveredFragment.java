/*
 * Shows the awaiting-review tab of the order list by binding the base fragment's mList to a
 * MyOrderAdapter, with pull-to-refresh in both directions. A static cache keeps the last list
 * after the page is destroyed. On the next setup it refills the list, but only for the same user
 * id. A request is still sent every time, so cached rows stay on screen until fresh data arrives.
 * A low-memory event empties the cache.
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
 * 我的订单-已发货 fragment
 */
public class MyOrderDeliveredFragment extends MyOrderBaseFragment {

    /**
     * Static, so it outlives each fragment instance; every tab class declares its own, so tabs
     * never share rows.
     */
    private static List<MyOrderWrapperItem> sCache = new ArrayList<>();
    /** The signed-in user whose orders sCache holds. */
    private static String sCacheUserId;
    private MyOrderAdapter mMyOrderDeliveredAdapter;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        mMyOrderDeliveredAdapter = new MyOrderAdapter(getActivity());
        mMyOrderDeliveredAdapter.setListener(mOnOrderItemClickListener);
        mListView.setAdapter(mMyOrderDeliveredAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // Restores only when the cache was saved for the current user id. onLowMemory clears the
        // rows but keeps sCacheUserId, so after it the list is restored empty.
        if (sCache != null && mList != null && TextUtils.equals(sCacheUserId, PreferenceUtils.getUserId())) {
            mList.clear();
            mList.addAll(sCache);
        }
        mMyOrderDeliveredAdapter.setItems(mList);
        mMyOrderDeliveredAdapter.refresh();
        getMyOrderList();
    }

    @Override
    public void onPageDestroy() {
        if (sCache != null && mList != null) {
            sCache.clear();
            sCache.addAll(mList);
            // Saved together with the rows so that a later setup under another account skips the
            // restore.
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
        mMyOrderDeliveredAdapter.setItems(mList);
        mMyOrderDeliveredAdapter.refresh();
    }

    @Override
    protected MyOrderAdapter getMyOrderAdapter() {
        return mMyOrderDeliveredAdapter;
    }

    @Override
    protected MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_DELIVERED;
    }
}
