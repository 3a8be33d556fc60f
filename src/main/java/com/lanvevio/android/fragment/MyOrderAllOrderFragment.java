/*
 * Runs the all-orders tab of the order list. It binds an adapter and pull-to-refresh in both
 * directions, shows the rows kept from the last visit if the same user is still signed in, then
 * asks for a fresh list. The static cache is filled when the page is destroyed and emptied on low
 * memory.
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
 * All-orders tab; keeps its loaded rows in a static list so a recreated page shows the same
 * user's previous rows at once before reloading.
 */
public class MyOrderAllOrderFragment extends MyOrderBaseFragment {

    private MyOrderAdapter mMyOrderAllOrderAdapter;

    private static List<MyOrderWrapperItem> sCache = new ArrayList<MyOrderWrapperItem>();
    /** The signed-in user whose orders sCache holds. */
    private static String sCacheUserId;

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        mMyOrderAllOrderAdapter = new MyOrderAdapter(getActivity());
        mMyOrderAllOrderAdapter.setListener(mOnOrderItemClickListener);

        mListView.setAdapter(mMyOrderAllOrderAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);

        // Cached rows are reused only for the same user id. For example, user A leaves with 20
        // rows and reopens as A, seeing those 20 at once before the reload; if user B opens the
        // page instead, the cached rows are skipped.
        if(sCache != null && mList != null && TextUtils.equals(sCacheUserId, PreferenceUtils.getUserId())){
            mList.clear();
            mList.addAll(sCache);
        }

        mMyOrderAllOrderAdapter.setItems(mList);
        mMyOrderAllOrderAdapter.refresh();

        getMyOrderList();
    }

    @Override
    public void onPageDestroy() {
        if(sCache != null && mList != null){
            sCache.clear();
            sCache.addAll(mList);
            // The user id is saved with the rows so a later restore can tell whose orders they
            // are.
            sCacheUserId = PreferenceUtils.getUserId();
        }
        super.onPageDestroy();
    }

    @Override
    public void onLowMemory() {
        if(sCache != null){
            // Only the rows are dropped and the saved user id stays, so a later restore for that
            // user copies an empty list.
            sCache.clear();
        }
        super.onLowMemory();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        mMyOrderAllOrderAdapter.setItems(mList);
        mMyOrderAllOrderAdapter.refresh();
    }

    @Override
    protected MyOrderAdapter getMyOrderAdapter() {
        return mMyOrderAllOrderAdapter;
    }

    @Override
    public MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_ALL;
    }
}
