/*
 * Shows the awaiting-payment tab of the order list by binding the base fragment's mList to a
 * MyOrderAdapter that supports pulling from both ends. When the page is destroyed, the list is
 * copied into a static cache along with the current user id. The next setup restores the copy only
 * for that same user, then sends a new request regardless. onLowMemory drops the cached rows.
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
 * 我的订单-待付款 fragment
 */
public class MyOrderPaymentFragment extends MyOrderBaseFragment {

    /**
     * Lives at class level, so it survives fragment recreation; it is separate from the other
     * tabs' caches.
     */
    private static List<MyOrderWrapperItem> sCache = new ArrayList<>();
    /** The signed-in user whose orders sCache holds. */
    private static String sCacheUserId;
    private MyOrderAdapter mMyOrderPaymentAdapter;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        mMyOrderPaymentAdapter = new MyOrderAdapter(getActivity());
        mMyOrderPaymentAdapter.setListener(mOnOrderItemClickListener);
        mListView.setAdapter(mMyOrderPaymentAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // Restores only when the saved owner equals the current user id. If onLowMemory ran since
        // the save, the copied list is empty and mList ends up cleared.
        if (sCache != null && mList != null && TextUtils.equals(sCacheUserId, PreferenceUtils.getUserId())) {
            mList.clear();
            mList.addAll(sCache);
        }
        mMyOrderPaymentAdapter.setItems(mList);
        mMyOrderPaymentAdapter.refresh();
        getMyOrderList();
    }

    @Override
    public void onPageDestroy() {
        if (sCache != null && mList != null) {
            sCache.clear();
            sCache.addAll(mList);
            // Recorded with the rows so that a setup under a different account skips the restore.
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
        mMyOrderPaymentAdapter.setItems(mList);
        mMyOrderPaymentAdapter.refresh();
    }

    @Override
    protected MyOrderAdapter getMyOrderAdapter() {
        return mMyOrderPaymentAdapter;
    }

    @Override
    protected MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_PAYMENT;
    }
}
