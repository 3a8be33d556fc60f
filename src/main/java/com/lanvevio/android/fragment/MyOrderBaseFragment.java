/*
 * Builds a paged, pull-to-refresh list of a user's orders and routes actions on each order row to
 * other screens or to server calls. Data moves from getMyOrderList, which requests the page held
 * in mPageSet for the tab returned by getOrderTabType. It then goes to showResult, which parses
 * the JSON into MyOrderWrapperItem rows in mList, and on to updateUI, which adds or removes the
 * empty-state header. mPageSet is shared state: the pull listeners move it to page one or to the
 * next page before a request, and failed requests call pageUp to undo the advance. Cancel and
 * delete go through confirm dialogs; on success they refresh every tab when the host is
 * MyOrderActivity, and only this fragment otherwise.
 */
package com.lanvevio.android.fragment;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.MyOrderActivity;
import com.lanvevio.android.activity.MyOrderDetailsActivity;
import com.lanvevio.android.fragment.BaseFragment;
import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.RequestCode;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderResult;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.entity.PageSet;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Base for the order tabs: subclasses override the hook methods that return null or TYPE_NONE here
 * to supply their adapter, header and tab type, and inherit the paging, request and click handling
 * below.
 */
public class MyOrderBaseFragment extends BaseFragment {
    /**
     * Built from the runtime class, so log lines from each subclass carry that subclass's name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected LayoutInflater mInflater;
    protected PullToRefreshListView mPullToRefreshListView;
    protected ListView mListView;
    protected RelativeLayout mNoOrderTip;
    protected TextView mNoOrderTipTextView, mNoOrderAndGoAround;
    protected View mHeadView, mFootView, mEmptyView;
    /**
     * Current page and total page count, read and changed by the refresh listener, getMyOrderList
     * and showResult.
     */
    protected PageSet mPageSet = new PageSet();
    /**
     * Rows shown in the list: a first-page result replaces them, and any later page is appended.
     */
    protected List<MyOrderWrapperItem> mList = new ArrayList<>();
    /**
     * Holds the row whose cancel or delete dialog was opened most recently.
     */
    protected MyOrderWrapperItem mDeletedMyOrderWrapperItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; mView is the root that initView searches for the list view.
        mView = inflater.inflate(R.layout.fragment_my_order, null);
        return mView;
    }

    @Override
    protected void initView() {
        super.initView();
        // getEmptyView uses this inflater, so it must be set before that method is called.
        mInflater = LayoutInflater.from(getActivity());
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list_view);
        // The inner ListView, which is where updateUI attaches the empty header and the adapter.
        mListView = mPullToRefreshListView.getRefreshableView();
        mHeadView = getHeadView();
        // Besides building the empty view, this call fills mNoOrderAndGoAround, which
        // setViewStatus needs to be non-null.
        mEmptyView = getEmptyView();
    }

    /**
     * Hook that subclasses override; the base returns no header.
     */
    protected View getHeadView() {
        return null;
    }

    protected View getFootView() {
        return null;
    }

    /**
     * Inflates the empty-state layout and keeps references to its tip views so subclasses can
     * change the tip text and the button can be wired.
     */
    protected View getEmptyView() {
        View view = mInflater.inflate(R.layout.item_my_order_empty, null);
        mNoOrderTip = (RelativeLayout) view.findViewById(R.id.rl_no_order_tip);
        mNoOrderTipTextView = (TextView) view.findViewById(R.id.tv_no_order_tip);
        mNoOrderAndGoAround = (TextView) view.findViewById(R.id.tv_no_order_and_go_around);
        return view;
    }

    /**
     * Hook for subclasses; updateUI passes whatever this returns straight to setAdapter.
     */
    protected MyOrderAdapter getMyOrderAdapter() {
        return null;
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        // The fragment's own onClick handles this button and sends the user to the home screen.
        mNoOrderAndGoAround.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes skip the refresh.
        if (Activity.RESULT_OK == resultCode) {
            // Only a return from the order details screen is handled; any other request code falls
            // through to super.
            switch (requestCode) {
                // The request code used when opening the order details screen from this list.
                case RequestCode.REQUEST_CODE_ORDER_DETAIL:
                    // When hosted by MyOrderActivity, every tab reloads so each list reflects
                    // changes made on the details screen; in any other host, only this fragment
                    // reloads.
                    if (getActivity() instanceof MyOrderActivity) {
                        ((MyOrderActivity) getActivity()).refreshAllFragments();
                    } else {
                        refreshFragment();
                    }

                    // data can be null, and a missing extra reads as false, so the tab only
                    // switches to All when the details screen reported a cancel.
                    if (data != null && data.getBooleanExtra("intent_extra_cancel_operation", false)) {
                        if (getActivity() instanceof MyOrderActivity) {
                            ((MyOrderActivity) getActivity()).selectTab(MyOrderBaseModel.OrderTabType.TYPE_ALL);
                        }
                    }

                    break;
            }
        }
        // Runs for every request and result code, so the base class still sees results this method
        // handles.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        // Returns the mContext field held by BaseFragment, not the framework's attached context.
        return mContext;
    }

    public void showLog(String message) {
        Log.i(TAG, message);
    }

    // 刷新当前的fragment
    @Override
    public void refreshFragment() {
        // Resetting to page one makes showResult clear mList before adding the new rows, so the
        // list is replaced rather than appended.
        mPageSet.pageFirst();
        getMyOrderList();
    }

    /**
     * Default for the base; getOrderStatus on the returned type becomes the status filter sent by
     * getMyOrderList.
     */
    protected MyOrderBaseModel.OrderTabType getOrderTabType() {
        return MyOrderBaseModel.OrderTabType.TYPE_NONE;
    }

    @Override
    public void onClick(View view) {
        // Taps repeated on the same view id within the throttle window are dropped.
        if (ClickThrottle.isThrottled(view.getId())) {
            return;
        }

        if (view.getId() == R.id.tv_no_order_and_go_around) {
            Bundle bundle = new Bundle();
            // Tells the home screen which tab to open, here the main tab.
            bundle.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
            ActivityRouter.openHomeWithArgs(getActivity(), bundle);
        }
    }

    // 更新列表界面
    public void updateUI() {
        // Empty case: the empty view becomes a list header sized to the list's current width and
        // height so it fills the visible area; before the first layout both sizes are 0.
        if (mList == null || mList.isEmpty()) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(mListView
                    .getWidth(), mListView.getHeight());
            mEmptyView.setLayoutParams(params);
            // 当数据为0 时显示nodata
            mListView.setAdapter(null);
            // Removing first keeps repeated calls from stacking a second copy of the empty header.
            mListView.removeHeaderView(mEmptyView);
            mListView.addHeaderView(mEmptyView, null, true);
            mListView.setAdapter(getMyOrderAdapter());
        } else {
            // With rows present, the empty header is dropped; removeHeaderView returns false and
            // changes nothing if it was not attached.
            mListView.removeHeaderView(mEmptyView);
        }

    }

    // 显示接口返回结果的关键步骤在这一步中
    public void showResult(JSONObject json, boolean isRemoveCanceledItem) {
        if (json != null) {
            try {
                // Any parse or model exception is caught below, and updateUI still runs
                // afterwards.
                MyOrderResult myOrderResult = MyOrderResult.getMyOrderResultFromJsonObj(json);

                // 需要先为设置好page的总页数
                final String errorNum = myOrderResult.getErrorNum();
                // Page count is stored even when errorNum reports failure; e.g. totalPages 3 at
                // page 3 makes onLastItemVisible switch to PULL_FROM_START.
                mPageSet.setPageCount(myOrderResult.getTotalPages());
                // Success is the string "0"; anything else, including a null errorNum, takes the
                // error branch.
                if ("0".equals(errorNum)) {
                    List<MyOrderWrapperItem> wrapperItems = MyOrderWrapperItem.getMyOrderWrapperItemListFromResult(myOrderResult.getLists());
                    // Example: page 1 returns 10 rows, giving 10 in mList; a pull-up loads page 2
                    // with 10 more, giving 20 in page order.
                    if (mPageSet.isFirstPage()) {
                        mList.clear();
                    }
                    mList.addAll(wrapperItems);

                    // 第一页在列表顶部显示分组项
                    if (mPageSet.isFirstPage() && !isRemoveCanceledItem && myOrderResult.getMgmGroupInfo() != null && myOrderResult.getMgmGroupInfo().mgmOrderCount > 0) {
                        MyOrderWrapperItem item = MyOrderWrapperItem.createWrapperItemForGrouping(myOrderResult.getMgmGroupInfo());
                        mList.add(0, item);
                    }

                } else {
                    // Undoes the advance made before the request, e.g. page 2 moved to 3, an
                    // error, back to 2, so the next pull-up asks for the same page again.
                    mPageSet.pageUp();
                    if (!TextUtils.isEmpty(myOrderResult.getErrorInfo())) {
                        showToast(myOrderResult.getErrorInfo());
                    }
                }
            } catch (Exception e) {
                // Failures are only logged; the user sees no message for them.
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }

            // Runs only when json is non-null, after success, server error or exception alike.
            updateUI();
        }
    }

    // 手动从列表中删除已取消订单
    @Deprecated
    public void removeCanceledOrder(MyOrderWrapperItem canceledItem) {
        // Nothing to match against, so the list and UI are left as they are.
        if (canceledItem == null || mList == null) {
            return;
        }

        // Split order pending offline payment: only the rows of the canceled package within that
        // order are removed, and the rest of the order stays visible.
        if (canceledItem.isSplitOrder()
                && MyOrderBaseModel.OrderStatusType.ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY == canceledItem.getOrderStatusType()) {
            if (!(canceledItem.getInnerModel() instanceof MyOrderPackageInfo)) {
                return;
            }
            // The package row's title is used as the package number for matching the rows below.
            String packageNumber = ((MyOrderPackageInfo) canceledItem.getInnerModel()).getTitle();

            if (TextUtils.isEmpty(packageNumber)) {
                return;
            }

            // Matches are collected first and removed after the loop, because removing from mList
            // inside the for-each would throw ConcurrentModificationException.
            List<MyOrderWrapperItem> needRemoveItems = new ArrayList<>();
            for (MyOrderWrapperItem item : mList) {
                if (item.getOrderNumber().equalsIgnoreCase(canceledItem.getOrderNumber())) {
                    MyOrderBaseModel innerModel = item.getInnerModel();
                    // Package rows match on their title; product rows match on their own package
                    // number; rows of any other model type in the same order are kept.
                    if (innerModel instanceof MyOrderPackageInfo) {
                        if (packageNumber.equalsIgnoreCase(((MyOrderPackageInfo) innerModel).getTitle())) {
                            needRemoveItems.add(item);
                        }
                    } else if (innerModel instanceof MyOrderProductInfo) {
                        if (packageNumber.equalsIgnoreCase(item.getPackageNumber())) {
                            needRemoveItems.add(item);
                        }
                    }
                }
            }
            mList.removeAll(needRemoveItems);
        } else {
            // Any other order: every row with the same order number, compared ignoring case, is
            // removed.
            List<MyOrderWrapperItem> needRemoveItems = new ArrayList<>();
            for (MyOrderWrapperItem item : mList) {
                if (item.getOrderNumber().equalsIgnoreCase(canceledItem.getOrderNumber())) {
                    needRemoveItems.add(item);
                }
            }
            mList.removeAll(needRemoveItems);
        }

        // 刷新列表ui
        updateUI();
    }

    protected void showDialogDeleteOrder(final String orderNumber) {
        // The dialog is skipped when ToastUtil.isActivityInvalid reports true for the host
        // activity.
        boolean isActivityInvalid = ToastUtil.isActivityInvalid(getActivity());
        if (!isActivityInvalid) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                    getActivity());
            builder.setPositiveButton(
                    "",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes before the request; deleteOrder reports its result
                            // asynchronously.
                            dialog.dismiss();
                            deleteOrder(orderNumber);
                        }
                    });
            builder.setNegativeButton(
                    "",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.createListenerOnlyLayout().show();
        }
    }

    /**
     * Same flow as the delete dialog, but it uses a different layout builder and the positive
     * button calls cancelOrder.
     */
    protected void showDialogCancelOrder(final String orderNumber) {
        boolean isActivityInvalid = ToastUtil.isActivityInvalid(getActivity());
        if (!isActivityInvalid) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                    getActivity());
            builder.setPositiveButton(
                    "",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel is sent only from the positive button; the negative one just
                            // closes the dialog.
                            cancelOrder(orderNumber);
                        }
                    });
            builder.setNegativeButton(
                    "",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.createListenerOnlyLayoutAlt().show();
        }
    }

    /**
     * Shown by cancelOrder when the server answers with a non-zero errorNum; both buttons only
     * close it.
     */
    protected void showDialogCancelOrderFailed() {
        boolean isActivityInvalid = ToastUtil.isActivityInvalid(getActivity());
        if (!isActivityInvalid) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(
                    getActivity());
            builder.setPositiveButton(
                    "",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(
                    "",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.createPositiveListenerLayout().show();
        }
    }

    /**
     * Pull-to-refresh listener: a pull from the top reloads page one, a pull from the end loads the
     * next page.
     */
    protected final PullToRefreshBase.OnRefreshListener2 mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Back to page one, and BOTH is restored because onLastItemVisible may have narrowed
            // the mode to PULL_FROM_START on the last page.
            mPageSet.pageFirst();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            getMyOrderList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Example: page 2 of 3 advances to 3 and loads it; at page 3 of 3, no request is made.
            if (mPageSet.getPage() < mPageSet.getPageCount()) {
                mPageSet.pageDown();
                getMyOrderList();
            } else {
                // With no more pages, no request is sent, but the pull-up indicator still has to
                // end; that happens after 1000 ms.
                mPullToRefreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }

                }, 1000);
            }
        }

        @Override
        public void onLastItemVisible() {
            // On the last page, pulling from the end is turned off; e.g. pageCount 1 at page 1
            // leaves only pull-down, which restores BOTH.
            if (mPageSet.getPage() >= mPageSet.getPageCount()) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    };

    protected MyOrderAdapter.MyOrderItemListener mOnOrderItemClickListener = new MyOrderAdapter.MyOrderItemListener() {
        // 重新加载列表
        @Override
        public void onReloadClick(View view, final MyOrderWrapperItem item) {
            // Reloads the page currently in mPageSet without resetting it.
            getMyOrderList();
        }

        // 查看订单
        @Override
        public void onOrderDetailClick(View view, final MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNumber = item.getOrderNumber();

            // Only the search tab records a click event; other tabs open the details screen
            // without one.
            switch (getOrderTabType()) {
                case TYPE_SEARCH_ALL:
                    PageEvent.onMyOrderSearchOrderItemClick(mContext, TAG, orderNumber);
                    break;
            }

            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", orderNumber);
            // The details screen gets the order number and cross-border flag.
            bundle.putBoolean("intent_extra_cross_border", item.isCrossBorder());

            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent(getActivity(), MyOrderDetailsActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // The same request code that onActivityResult handles, so returning with
                // RESULT_OK refreshes the list.
                startActivityForResult(intent, RequestCode.REQUEST_CODE_ORDER_DETAIL);
                // Applied right after the start call so the details screen slides in from the
                // right.
                getActivity().overridePendingTransition(
                        R.anim.push_left_in,
                        R.anim.push_left_out);
            }

            ClickThrottle.isThrottled(0);
        }

        // 查看物流，跳转到订单物流界面
        @Override
        public void onLogisticsClick(View view, final MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNumber = item.getOrderNumber();

            // The logistics screen gets the order number and the order date.
            String orderDate = item.getOrderDate();

            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", orderNumber);
            bundle.putString("intent_extra_order_date", orderDate);
            ActivityRouter.openOrderLogistics(getActivity(), bundle);
        }

        @Override
        public void onCancelOrderClick(View view, MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            // Remembers the row, then asks for confirmation; the cancel request is sent only from
            // the dialog's positive button.
            mDeletedMyOrderWrapperItem = item;
            String orderNumber = item.getOrderNumber();
            showDialogCancelOrder(orderNumber);
        }

        @Override
        public void onDeleteOrderClick(View view, MyOrderWrapperItem item) {
            // Records the row and opens the confirm dialog; deletion happens only from its
            // positive button.
            mDeletedMyOrderWrapperItem = item;
            String orderNumber = item.getOrderNumber();
            showDialogDeleteOrder(orderNumber);
        }

        @Override
        public void onReturnGoodsClick(View view, MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNumber = item.getOrderNumber();
            boolean isCrossBorder = item.isCrossBorder();
            MyOrderBaseModel innerModel = item.getInnerModel();
            String orderId = "";

            // Only package rows carry an order id; for any other row type, orderId keeps its
            // initial value.
            if (innerModel instanceof MyOrderPackageInfo) {
                orderId = ((MyOrderPackageInfo) innerModel).getOrderId();
            }

            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", orderNumber);
            bundle.putString("intent_extra_order_id", orderId);
            bundle.putBoolean("intent_extra_cross_border", isCrossBorder);

            if (isCrossBorder) {
                // Until the preference records that the return policy was read, the policy screen
                // opens first; after that, the return selection screen opens directly.
                if (!PreferenceUtils.getBoolean("key_returning_goods_policy_read", false, true)) {
                    ActivityRouter.openReturnPolicy(getActivity(), bundle);
                } else {
                    ActivityRouter.openReturnSelection(getActivity(), bundle);
                }
            } else {
                if (!PreferenceUtils.getBoolean("key_returning_goods_policy_read", false, true)) {
                    ActivityRouter.openReturnPolicy(getActivity(), bundle);
                } else {
                    ActivityRouter.openReturnSelection(getActivity(), bundle);
                }
            }
        }

        @Override
        public void onRefundClick(View view, MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNumber = item.getOrderNumber();
            String orderDate = item.getOrderDate();

            Bundle bundle = new Bundle();

            // 订单退款点击事件
            PageEvent.onMyOrderRefundClick(getActivity(), TAG, orderNumber);

            bundle.putString("intent_extra_order_number", orderNumber);
            bundle.putString("intent_extra_order_date", orderDate);
            // The cancel-status screen gets the order number and date.
            ActivityRouter.openOrderCancelStatus(getActivity(), bundle);
        }

        @Override
        public void onReturnProgressClick(View view, MyOrderWrapperItem item) {
        }

        // 去支付按钮
        @Override
        public void onPayClick(View view, MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNumber = item.getOrderNumber();

            // An order awaiting its remaining payment whose prepay is not settled goes through
            // direct checkout; settled or missing prepay info goes to the pay-method screen.
            if (MyOrderBaseModel.OrderStatusType.ORDER_STATUS_TYPE_PAYMENT_RETAINAGE == item.getOrderStatusType()) {
                MyOrderPrepayInfo prepayInfo = item.getMyOrderPrepayInfo();

                if (prepayInfo != null && prepayInfo.isSettle() == false) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("intent_extra_direct_settle", true);
                    // Product and category ids for the direct checkout come from the row.
                    bundle.putString("intent_extra_product_id", item.getProductIds());
                    bundle.putString("intent_extra_direct_settle_checkout_type", "4");
                    bundle.putString("intent_extra_order_number", orderNumber);
                    bundle.putString("intent_extra_event_id", item.getCategoryIds());
                    bundle.putString("intent_extra_direct_settle_number", "1");
                    bundle.putBoolean("intent_extra_cross_border", item.isCrossBorder());

                    // 海淘结算和国淘结算不同
                    if (item.isCrossBorder()) {
                        ActivityRouter.openCheckoutCrossBorder(getActivity(), bundle);
                    } else {
                        ActivityRouter.openCheckoutNormal(getActivity(), bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_order_number", orderNumber);
                    bundle.putBoolean("intent_extra_cross_border", item.isCrossBorder());
                    // Prepay info is missing or already settled, so only the remaining payment is
                    // taken on the pay-method screen.
                    ActivityRouter.openPayMethod(getActivity(), bundle);
                }
            } else {
                // Any other status pays through the pay-method screen with the order number and
                // cross-border flag.
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_order_number", orderNumber);
                bundle.putBoolean("intent_extra_cross_border", item.isCrossBorder());
                ActivityRouter.openPayMethod(getActivity(), bundle);
            }
        }

        @Override
        public void onCommentClick(View view, final MyOrderWrapperItem item) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNumber = item.getOrderNumber();
            String orderDate = item.getOrderDate();

            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", orderNumber);
            bundle.putString("intent_extra_order_date", orderDate);

            // The comment screen gets the order number and date.
            ActivityRouter.openCommentSubmit(getActivity(), bundle);
        }

        @Override
        public void onCancelMessageClick(View view, MyOrderWrapperItem item) {
        }

        // 打开分组项的链接
        @Override
        public void onGroupingBannerClick(View view, MyOrderWrapperItem item) {
            // The grouping link is wrapped in a Banner because the web view screen reads its URL
            // from a serialized banner.
            Banner banner = new Banner();
            banner.setBannerLink(item.mgmGroupInfo.link);

            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_small_banner", banner);
            ActivityRouter.openWebView(getActivity(), bundle);
        }

        // 申请开发票
        @Override
        public void onApplyInvoiceClick(View v, MyOrderWrapperItem item) {
            // The invoice apply screen opens only after checkInvoice's server check returns
            // success.
            if (!ClickThrottle.isThrottled()) {
                checkInvoice(item.getOrderNumber(), item.invoicePrice);
            }
        }

        // 发票详情
        @Override
        public void onInvoiceDetailClick(View v, MyOrderWrapperItem item) {
            if (!ClickThrottle.isThrottled()) {
                Bundle bundle = new Bundle();
                // The order number is sent under the order-id key.
                bundle.putSerializable("intent_extra_order_id", item.getOrderNumber());
                ActivityRouter.openInvoiceDetail(getActivity(), bundle);
            }
        }

        // 订单头、商品信息: 查看订单
        @Override
        public void onOrderHeaderClick(View view, MyOrderWrapperItem item) {
            // Header, product, multi-image and footer clicks all reuse onOrderDetailClick, so they
            // share its throttle and its request code.
            onOrderDetailClick(view, item);
        }

        @Override
        public void onProductInfoClick(View view, MyOrderWrapperItem item) {
            onOrderDetailClick(view, item);
        }

        @Override
        public void onMultiImageProductClick(View view, MyOrderWrapperItem item) {
            onOrderDetailClick(view, item);
        }

        @Override
        public void onOrderFooterClick(View view, MyOrderWrapperItem item) {
            onOrderDetailClick(view, item);
        }

        // 包裹头、包裹尾: 查看物流
        @Override
        public void onPackageHeaderClick(View view, MyOrderWrapperItem item) {
            // Package header and footer clicks reuse onLogisticsClick and its throttle.
            onLogisticsClick(view, item);
        }

        @Override
        public void onPackageFooterClick(View view, MyOrderWrapperItem item) {
            onLogisticsClick(view, item);
        }

        // 拼团按钮
        @Override
        public void onGroupingButtonClick(View view, MyOrderWrapperItem item) {
            // The grouping button opens the same link as the grouping banner.
            onGroupingBannerClick(view, item);
        }

        // Long clicks are accepted and ignored.
        @Override
        public void onOrderHeaderLongClick(View view, MyOrderWrapperItem item) {
        }

        @Override
        public void onPackageHeaderLongClick(View view, MyOrderWrapperItem item) {
        }

        @Override
        public void onProductInfoLongClick(View view, MyOrderWrapperItem item) {
        }

        @Override
        public void onMultiImageProductLongClick(View view, MyOrderWrapperItem item) {
        }

        @Override
        public void onPackageFooterLongClick(View view, MyOrderWrapperItem item) {
        }

        @Override
        public void onOrderFooterLongClick(View view, MyOrderWrapperItem item) {
        }

        @Override
        public void onGroupingButtonLongClick(View view, MyOrderWrapperItem item) {
        }
    };

    // 获取列表数据
    protected void getMyOrderList() {
        // The page number is sent as a string together with the tab's status filter; the
        // listener's callbacks below end the indicator and pass the JSON to showResult.
        RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountOrderList("" + mPageSet.getPage(), getOrderTabType().getOrderStatus()),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A network error undoes the page advance, ends the indicator and calls
                        // updateUI so an empty list shows the empty-state header.
                        mPageSet.pageUp();
                        mPullToRefreshListView.onRefreshComplete();
                        updateUI();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Logs the raw body and ends the refresh indicator; parsing happens in
                        // onJsonResponse.
                        Logger.getInstance().info("TAG", "MyOrderList：" + response);
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onJsonResponse(JSONObject object) {
                        super.onJsonResponse(object);
                        // false allows the grouping row on the first page.
                        showResult(object, false);
                    }

                    @Override
                    public void onErrorCode(int statusCode, String errorMsg) {
                        super.onErrorCode(statusCode, errorMsg);
                    }
                });
    }

    // 取消订单
    protected void cancelOrder(String orderNumber) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountOrderCancel(orderNumber),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject object) {
                        super.onJsonResponse(object);
                        // optString returns a non-null string even when the key is absent, so only
                        // an explicit "0" counts as success.
                        String code = object.optString("errorNum");
                        if (code.equals("0")) {
                            // After a cancel, every tab reloads and the All tab is selected when
                            // hosted by MyOrderActivity; otherwise only this fragment reloads. The
                            // success toast shows in both cases.
                            if (getActivity() instanceof MyOrderActivity) {
                                ((MyOrderActivity) getActivity()).refreshAllFragments();
                                ((MyOrderActivity) getActivity()).selectTab(MyOrderBaseModel.OrderTabType.TYPE_ALL);
                            } else {
                                refreshFragment();
                            }

                            showToast(R.string.my_order_tip_when_cancel_order_success);
                        } else {
                            // On failure, the dialog is shown instead of the server's errorInfo.
                            showDialogCancelOrderFailed();
                        }
                    }

                    @Override
                    public void onErrorCode(int statusCode, String errorMsg) {
                        super.onErrorCode(statusCode, errorMsg);
                    }
                });
    }

    // 删除订单
    protected void deleteOrder(String orderNumber) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_MyAccountOrderDelete(orderNumber),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject object) {
                        super.onJsonResponse(object);
                        String code = object.optString("errorNum");
                        // A successful delete reloads but keeps the current tab; a failure shows
                        // the server's errorInfo as a toast.
                        if (code.equals("0")) {
                            // 删除成功后刷新列表
                            if (getActivity() instanceof MyOrderActivity) {
                                ((MyOrderActivity) getActivity()).refreshAllFragments();
                            } else {
                                refreshFragment();
                            }
                        } else {
                            showToast(object.optString("errorInfo"));
                        }
                    }

                    @Override
                    public void onErrorCode(int statusCode, String errorMsg) {
                        super.onErrorCode(statusCode, errorMsg);
                    }
                });
    }

    /**
     * orderId receives the order number from onApplyInvoiceClick, and amount is the row's invoice
     * price, passed through unchanged to the apply screen.
     */
    protected void checkInvoice(final String orderId, final String amount) {
        RequestDispatcher.sendPost(ApiActions.ApiApp_InvoiceCheck(orderId),
                new ResponseListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onJsonResponse(JSONObject object) {
                        super.onJsonResponse(object);
                        String code = object.optString("errorNum");
                        // Only a server "0" opens the invoice apply screen; otherwise the server's
                        // errorInfo is shown.
                        if (code.equals("0")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("intent_extra_order_id", orderId);
                            bundle.putSerializable("intent_extra_order_invoice_amount", amount);
                            ActivityRouter.openInvoiceApply(getActivity(), bundle);
                        } else {
                            showToast(object.optString("errorInfo"));
                        }
                    }

                    @Override
                    public void onErrorCode(int statusCode, String errorMsg) {
                        super.onErrorCode(statusCode, errorMsg);
                    }
                });
    }
}
