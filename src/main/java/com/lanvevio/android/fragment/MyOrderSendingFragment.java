/*
 * Shows the sending tab of the order list through a PlainGridAdapter bound to the base fragment's
 * mList, with pull-to-refresh in both directions. A static cache copies the list when the page is
 * destroyed, along with the current user id. The next setup restores the copy only for that same
 * user, then requests fresh data anyway. A low-memory event clears the cached rows.
 */
package com.lanvevio.android.fragment;

import android.text.TextUtils;

import com.lanvevio.android.adapter.PlainGridAdapter;
import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.PreferenceUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MyOrderSendingFragment extends MyOrderBaseFragment {

    /**
     * Static per class, so the rows outlive each fragment instance and never mix with the other
     * tabs' caches.
     */
    private static List<MyOrderWrapperItem> sCache = new ArrayList<>();
    /** The signed-in user whose orders sCache holds. */
    private static String sCacheUserId;
    private PlainGridAdapter mMyOrderSendingAdapter;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        mMyOrderSendingAdapter = new PlainGridAdapter(getActivity());
        mMyOrderSendingAdapter.setListener(mOnOrderItemClickListener);
        mListView.setAdapter(mMyOrderSendingAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // Matching user ids are required. Because onLowMemory keeps the stored id, a restore after
        // it clears mList to empty.
        if (sCache != null && mList != null && TextUtils.equals(sCacheUserId, PreferenceUtils.getUserId())) {
            mList.clear();
            mList.addAll(sCache);
        }
        mMyOrderSendingAdapter.setItems(mList);
        mMyOrderSendingAdapter.refresh();
        getMyOrderList();
    }

    @Override
    public void onPageDestroy() {
        if (sCache != null && mList != null) {
            sCache.clear();
            sCache.addAll(mList);
            // Saved with the rows so that an account switch skips the restore.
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
        mMyOrderSendingAdapter.setItems(mList);
        mMyOrderSendingAdapter.refresh();
    }

    @Override
    protected MyOrderAdapter getMyOrderAdapter() {
        // PlainGridAdapter is returned through the MyOrderAdapter type, so it must be a subtype of
        // it.
        return mMyOrderSendingAdapter;
    }

    @Override
    protected MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_SENDING;
    }
}
