/*
 * Shows one order's details as a list with an operation bar under it, and reloads that order by
 * number each time the page resumes. The order number and cross-border flag come from the starting
 * or newest intent. requestOrderDetail sends a GET, and parseOrderDetail rebuilds the item lists,
 * binds the first operation item and the red-packet share data, then refreshes the list and an
 * optional footer. One shared item listener serves both the list adapter and the operation view.
 * It routes taps to other screens, dialogs, a clipboard copy, or cancel, delete and invoice POST
 * requests; a successful cancel or delete sets a result and finishes the activity.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.lanvevio.android.adapter.MyOrderAdapter;
import com.lanvevio.android.adapter.MyOrderDetailAdapter;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.dialog.ProductSuitDialog;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderDetailProductInfo;
import com.lanvevio.android.entity.MyOrderDetailResult;
import com.lanvevio.android.entity.MyOrderPrePayLable;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderRmaInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.entity.RedPacketInfo;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.share.ShareHelper;
import com.lanvevio.android.tools.CustomDialog;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.MyOrderDetailOrderOperationView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ARouter registers the activity under this path, so other modules can open it by path instead of
 * by class.
 */
@Route(path = "/trade/MyOrderDetailsActivity")
public class MyOrderDetailsActivity extends BaseActivity {
    /**
     * Reference to logging page
     */
    protected final String pageName = getClass().getSimpleName();
    /**
     * Wraps listView and serves only as a container, because setViewStatus disables its pull
     * modes; it is hidden while there are no items.
     */
    protected PullToRefreshListView refreshListView;
    protected ListView listView;
    protected MyOrderDetailOrderOperationView orderOperationView;
    protected RelativeLayout noOrderTipLayout;
    protected RelativeLayout operationBar;
    protected ImageView redPacketIcon;
    /**
     * Holds the last parsed detail, replaced only when a response has errorNum "0" and a non-null
     * detail.
     */
    protected MyOrderDetailOrderInfo orderDetail;
    protected MyOrderDetailAdapter orderAdapter;
    /**
     * Key for the detail and cancel requests; when it is null or empty, requestOrderDetail sends
     * nothing.
     */
    protected String orderNumber;
    /**
     * Stays false when the extra is absent, because Bundle.getBoolean defaults to false; it is
     * passed on when opening return logistics or return goods detail.
     */
    protected boolean crossBorder = false;
    // layout inflat
    protected LayoutInflater layoutInflater;
    protected ShareHelper shareHelper;
    /**
     * Created on the first response that carries extra info and reused for later responses.
     */
    protected TextView exInfoFooter;
    //订单相关
    protected List<MyOrderWrapperItem> wrapperItems = new ArrayList<MyOrderWrapperItem>();
    /**
     * Filled on each successful parse, but only its first element is bound to orderOperationView.
     */
    protected List<MyOrderWrapperItem> operationItems = new ArrayList<MyOrderWrapperItem>();

    /**
     * A null intent or null extras leave orderNumber and crossBorder unchanged.
     */
    @Override
    protected void initIntentParam(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                orderNumber = bundle.getString("intent_extra_order_number");
                crossBorder = bundle.getBoolean("intent_extra_cross_border");
            }
        }
    }

    /**
     * setContentView must run before the findViewById calls, or they would find no views; listView
     * is the inner list owned by refreshListView.
     */
    @Override
    protected void initView() {
        super.initView();
        layoutInflater = LayoutInflater.from(getActivity());
        setContentView(R.layout.activity_my_order_detail);

        noOrderTipLayout = (RelativeLayout) findViewById(R.id.rl_no_order_tip);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_view);
        listView = refreshListView.getRefreshableView();
        operationBar = (RelativeLayout) findViewById(R.id.rl_my_order_operation);
        orderOperationView = (MyOrderDetailOrderOperationView) findViewById(R.id.modoov);
        redPacketIcon = (ImageView) findViewById(R.id.iv_redpacket);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.my_order_detail_title);
        m_vToolBar.setNavigationIcon(R.drawable.action_back);
    }

    /**
     * Depends on the views found in initView; the red-packet click reaches this activity's
     * onClick.
     */
    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        redPacketIcon.setOnClickListener(this);
        shareHelper = new ShareHelper(getActivity());
        // list view
        orderAdapter = new MyOrderDetailAdapter(getActivity());
        orderAdapter.setListener(itemActionListener);
        listView.setAdapter(orderAdapter);
        // disable pull to load
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    /**
     * setIntent makes getIntent return the new intent; no request is sent here, so loading the new
     * order number relies on onPageResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderNumber = bundle.getString("intent_extra_order_number");
            crossBorder = bundle.getBoolean("intent_extra_cross_border");
        }
    }

    /**
     * Refetching on every resume shows changes made in screens opened from here, such as a cancel
     * or a return, when the user comes back.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        requestOrderDetail(orderNumber);
    }

    /**
     * 监听
     */
    final MyOrderAdapter.MyOrderItemListener itemActionListener = new MyOrderAdapter.MyOrderItemListener() {

        // Each throttled handler first asks ClickThrottle by view id, so repeated taps on the same
        // view within its window are dropped; this one opens order logistics with the order number
        // and date.
        @Override
        public void onOrderHeaderClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNO = dataItem.getOrderNumber();
            String orderDate = dataItem.getOrderDate();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", orderNO);
            bundle.putString("intent_extra_order_date", orderDate);
            ActivityRouter.openOrderLogistics(getActivity(), bundle);
        }

        // A long press on the order header opens the cancel-status screen with the same number and
        // date extras.
        @Override
        public void onOrderHeaderLongClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNO = dataItem.getOrderNumber();
            String orderDate = dataItem.getOrderDate();
            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", orderNO);
            bundle.putString("intent_extra_order_date", orderDate);
            ActivityRouter.openOrderCancelStatus(getActivity(), bundle);
        }

        // Opens the comment submit screen for the tapped item's order.
        @Override
        public void onCommentClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("intent_extra_order_number", dataItem.getOrderNumber());
            bundle.putString("intent_extra_order_date", dataItem.getOrderDate());
            ActivityRouter.openCommentSubmit(getActivity(), bundle);
        }

        // Routes a return request; the product fields are read only when the inner model is a
        // MyOrderDetailProductInfo, otherwise they stay empty, isGLsCode stays "", and the user
        // gets the not-match toast.
        @Override
        public void onPackageHeaderClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            // 退换货申请
            String orderNO = dataItem.getOrderNumber();
            String orderId = dataItem.getOrderId();
            String orderDetailId = "";
            String productId = "";
            String productType = "";
            String isGLsCode = "";
            boolean isFarEast = dataItem.isCrossBorder();


            MyOrderBaseModel baseModel = dataItem.getInnerModel();
            MyOrderRmaInfo rmaInfo = null;
            if (baseModel instanceof MyOrderDetailProductInfo) {
                MyOrderDetailProductInfo plainProduct = (MyOrderDetailProductInfo) baseModel;
                // 产品ID
                productId = plainProduct.getProductId();
                // order deteail ID
                orderDetailId = plainProduct.getOrderDetailId();
                //产品类型
                productType = plainProduct.getProductType();
                //returnCode
                isGLsCode = plainProduct.getIsReturnGlsCode();

                rmaInfo = plainProduct.myOrderRmaInfo;
            }

            // An existing RMA record decides the screen: status "10" or "1" opens return
            // logistics; "2", "4", "5", "6" or "9" opens return goods detail with request code 0;
            // "3", "7" or "8" allows a new return. Any other status falls through to the check
            // below.
            if (rmaInfo != null) {
                if ("10".equals(rmaInfo.status) || "1".equals(rmaInfo.status)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("intent_extra_cross_border", crossBorder);
                    bundle.putString("intent_extra_rma_id", rmaInfo.rmaId);
                    bundle.putString("intent_extra_page_flag", pageName);
                    ActivityRouter.openReturnLogistic(getActivity(), bundle);
                    return;
                }

                if ("2".equals(rmaInfo.status) || "4".equals(rmaInfo.status) || "5".equals(rmaInfo.status) || "6".equals(rmaInfo.status) ||
                        "9".equals(rmaInfo.status)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_rma_id", rmaInfo.rmaId);
                    bundle.putBoolean("intent_extra_cross_border", crossBorder);
                    ActivityRouter.openReturnGoodsDetail(getActivity(), bundle, 0);
                    return;
                }
                if ("3".equals(rmaInfo.status) || "7".equals(rmaInfo.status) || "8".equals(rmaInfo.status)) {


                    // Example: with status "7", isGLsCode "1" and productType "grouped", the
                    // case-insensitive match opens the product selection dialog; with productType
                    // "Simple", the return flow starts directly.
                    if ("1".equals(isGLsCode)) {


                        if ("Grouped".equalsIgnoreCase(productType)) {
                            //弹出商品对话框
                            showReturnOptionsDialog(orderNO, orderId, productId, orderDetailId, isFarEast);
                        } else {
                            //如果商品是普通商品，直接进入退货流程.
                            startReturnFlow(orderNO, orderId, orderDetailId, productId, isFarEast);
                        }

                    } else {
                        showToast(R.string.returning_selection_not_match2);
                    }
                    return;
                }
            }

            // Reached when there is no RMA record or its status matched none of the groups above;
            // only an isGLsCode of "1" allows a return.
            if ("1".equals(isGLsCode)) {
                if ("Grouped".equalsIgnoreCase(productType)) {
                    //弹出商品对话框
                    showReturnOptionsDialog(orderNO, orderId, productId, orderDetailId, isFarEast);
                } else {
                    //如果商品是普通商品，直接进入退货流程.
                    startReturnFlow(orderNO, orderId, orderDetailId, productId, isFarEast);
                }
            } else {
                showToast(R.string.returning_selection_not_match2);
            }

        }

        // Cancelling always goes through a confirmation dialog; the request is sent only from its
        // positive button.
        @Override
        public void onPackageHeaderLongClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNO = dataItem.getOrderNumber();
            showCancelConfirm(orderNO);
        }

        // Logs the refund click event with the page name before opening the cancel-status screen.
        @Override
        public void onProductInfoClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }
            // click refund
            String orderNO = dataItem.getOrderNumber();
            String orderDate = dataItem.getOrderDate();
            Bundle bundle = new Bundle();
            // fire event: my order refund click
            PageEvent.onMyOrderRefundClick(getActivity(), pageName, orderNO);
            bundle.putString("intent_extra_order_number", orderNO);
            bundle.putString("intent_extra_order_date", orderDate);
            ActivityRouter.openOrderCancelStatus(getActivity(), bundle);
        }

        // A balance payment applies only when the item's status type is
        // ORDER_STATUS_TYPE_PAYMENT_RETAINAGE and prepay info exists and is not settled. It opens
        // direct checkout with type "4" and quantity "1", choosing the cross-border or normal
        // checkout by the item's flag. Any other case opens the pay-method screen.
        @Override
        public void onProductInfoLongClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            String orderNO = dataItem.getOrderNumber();
            MyOrderPrepayInfo myOrderPrepayInfo = dataItem.getMyOrderPrepayInfo();
            if (MyOrderBaseModel.OrderStatusType.ORDER_STATUS_TYPE_PAYMENT_RETAINAGE == dataItem.getOrderStatusType() && myOrderPrepayInfo != null && !myOrderPrepayInfo.isSettle()) {
                //尾款支付
                Bundle bundle = new Bundle();
                bundle.putBoolean("intent_extra_direct_settle", true);
                bundle.putString("intent_extra_product_id", dataItem.getProductIds());
                bundle.putString("intent_extra_direct_settle_checkout_type", "4");
                bundle.putString("intent_extra_order_number", orderNO);
                bundle.putString("intent_extra_event_id", dataItem.getCategoryIds());
                bundle.putString("intent_extra_direct_settle_number", "1");
                bundle.putBoolean("intent_extra_cross_border", dataItem.isCrossBorder());
                if (dataItem.isCrossBorder()) {
                    ActivityRouter.openCheckoutCrossBorder(getActivity(), bundle);
                } else {
                    ActivityRouter.openCheckoutNormal(getActivity(), bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_order_number", orderNO);
                bundle.putBoolean("intent_extra_cross_border", dataItem.isCrossBorder());
                ActivityRouter.openPayMethod(getActivity(), bundle);
            }
        }

        // Not throttled; copies the order number to the clipboard as plain text and confirms with
        // a toast, doing nothing when the number is empty.
        @Override
        public void onMultiImageProductClick(View view, MyOrderWrapperItem dataItem) {
            String orderNO = dataItem.getOrderNumber();
            if (!TextUtils.isEmpty(orderNO)) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("orderNo", orderNO);
                clipboard.setPrimaryClip(clip);
                showToast(R.string.my_order_tip_when_copy_order_number_success);
            }
        }

        // Deletion goes through a confirmation dialog; only its positive button sends the request.
        @Override
        public void onMultiImageProductLongClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            // delete
            final String orderNO = dataItem.getOrderNumber();
            showDeleteConfirm(orderNO);
        }

        // Opens the product page unless isGwp equals "1" (case-insensitive); items whose inner
        // model is not a product are ignored, and no throttle applies.
        @Override
        public void onPackageFooterClick(View view, MyOrderWrapperItem dataItem) {
            //产品视图的值
            MyOrderBaseModel innerModel = dataItem.getInnerModel();

            if (innerModel instanceof MyOrderDetailProductInfo) {
                MyOrderDetailProductInfo productInfo = (MyOrderDetailProductInfo) innerModel;
                if (!"1".equalsIgnoreCase(productInfo.getIsGwp())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_extra_category_id", productInfo.getCategoryId());
                    bundle.putString("intent_extra_product_id", productInfo.getProductId());
                    bundle.putBoolean("intent_extra_cross_border", dataItem.isCrossBorder());
                    ActivityRouter.openMerchandise(MyOrderDetailsActivity.this, bundle);
                }
            }
        }

        // Reloads using the activity's orderNumber, not the tapped item's number.
        @Override
        public void onPackageFooterLongClick(View view, MyOrderWrapperItem dataItem) {

            requestOrderDetail(orderNumber);
        }


        // Shows the prepay label's title and text, with a trailing newline, in a scroll dialog;
        // nothing happens when the prepay info or its label is null.
        @Override
        public void onOrderFooterClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled(view.getId())) {
                return;
            }

            MyOrderPrepayInfo myOrderPrepayInfo = dataItem.getMyOrderPrepayInfo();
            if (myOrderPrepayInfo != null) {
                MyOrderPrePayLable lable = myOrderPrepayInfo.getPrePayLable();
                if (lable != null) {
                	DialogUtil.showScrollDialogDefault(MyOrderDetailsActivity.this, lable.getTitle(), lable.getText() + "\n", true);
                }
            }
        }

        @Override
        public void onGroupingButtonClick(View view, MyOrderWrapperItem dataItem) {

        }


        // Uses the no-argument throttle check, then verifies invoice eligibility for the
        // activity's order with the item's invoice price; the apply screen opens only if that
        // check succeeds.
        @Override
        public void onOrderFooterLongClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled()) {
                return;
            }

            requestInvoiceCheck(orderNumber, dataItem.invoicePrice);
        }


        // Passes the activity's orderNumber as a Serializable under the order id key to the
        // invoice detail screen.
        @Override
        public void onGroupingButtonLongClick(View view, MyOrderWrapperItem dataItem) {
            if (ClickThrottle.isThrottled()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_extra_order_id", orderNumber);
            ActivityRouter.openInvoiceDetail(getActivity(), bundle);
        }
    };

    /**
     * Only the red-packet icon is handled here; each share target maps to its channel key, and the
     * content comes from what bindRedPacket put into the share object.
     */
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isThrottled(view.getId())) {
            return;
        }
        if (view.getId() == R.id.iv_redpacket) {
            shareHelper.showSharePanel(new ShareHelper.ShareTargetListener() {
                @Override
                public void onWeChatClick(View view) {
                    shareHelper.shareTo("weichat");
                }

                @Override
                public void onMomentClick(View view) {
                    shareHelper.shareTo("weichat_moment");
                }

                @Override
                public void onWeiboClick(View view) {
                    shareHelper.shareTo("sina");
                }

                @Override
                public void onDingDingClick(View view) {
                    shareHelper.shareTo("dingding");
                }
            });
        }
    }

    /**
     * 显示选择商品对话框.
     *
     * @param orderNO  订单号
     * @param orderId  订单
     * @param isFarEast 是否是跨境
     */
    private void showReturnOptionsDialog(final String orderNO, final String orderId, final String productId, final String orderDetailId,final boolean isFarEast) {
        // The dialog is shown only while the activity is neither finishing nor destroyed, since
        // showing a window on a dead activity can throw.
        if (!isActivityGone()) {
            // The ids given to the dialog come back through onConfirm, and the return flow starts
            // with those returned values, not the captured parameters.
            ProductSuitDialog dialog = (ProductSuitDialog) new ProductSuitDialog(this).setListener(new ProductSuitDialog.ConfirmListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(DialogInterface dialog, String orderNO, String orderId, String productId,String orderDetailId, boolean isFarEast) {
                    dialog.dismiss();
                    startReturnFlow(orderNO, orderId, productId,orderDetailId, isFarEast);
                }
            }).setSourceId(orderNO).setOrderId(orderId).setProductId(productId).setOrderDetailId(orderDetailId).setCrossBorder(isFarEast).initialize();
            dialog.show();
        }
    }

    /**
     * Packs the order extras, then opens the return policy screen until the shared policy-read
     * preference (default false) is true; after that it goes straight to return selection.
     */
    private void startReturnFlow(String orderNO, String orderId, String productId, String orderDetailId,boolean isFarEast) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", orderNO);

        bundle.putString("intent_extra_order_id", orderId);

        bundle.putString("intent_extra_order_detail_id", productId);

        bundle.putBoolean("intent_extra_cross_border", isFarEast);

        if (isFarEast) {
            if (!PreferenceUtils.getBoolean("key_returning_goods_policy_read", false, true)) {
                ActivityRouter.openReturnPolicy(getActivity(), bundle);
            } else {
                ActivityRouter.openReturnSelection(getActivity(), bundle);
            }
        } else {
            //国内
            if (!PreferenceUtils.getBoolean("key_returning_goods_policy_read", false, true)) {
                ActivityRouter.openReturnPolicy(getActivity(), bundle);
            } else {
                ActivityRouter.openReturnSelection(getActivity(), bundle);
            }
        }
    }

    /**
     * A null or empty list shows the no-order tip and hides both the list and the operation view;
     * otherwise the reverse. The adapter then gets the shared wrapperItems list and is refreshed.
     */
    protected void refreshOrderViews() {
        // if has no orders
        if (wrapperItems == null || wrapperItems.isEmpty()) {
            noOrderTipLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            orderOperationView.setVisibility(View.GONE);
        } else {
            noOrderTipLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            orderOperationView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(orderAdapter);
        orderAdapter.setItems(wrapperItems);
        orderAdapter.refresh();
    }

    /**
     * Only the first operation item is shown; an empty or null list leaves the view's previous
     * binding in place.
     */
    private void bindFirstOperationItem(List<MyOrderWrapperItem> operationItems) {
        if (operationItems == null || operationItems.isEmpty()) {
            return;
        }
        MyOrderWrapperItem wrapperItem = operationItems.get(0);
        orderOperationView.setItemData(wrapperItem);
        orderOperationView.setOnOrderItemClickListener(itemActionListener);
    }

    /**
     * The icon is made visible only when share content exists; this method never hides it again.
     * The content, image and link fill the share object used by onClick.
     */
    public void bindRedPacket(MyOrderDetailResult detailResult) {
        RedPacketInfo info = detailResult.getMyaccountRedBagShareContent();
        if (info != null) {
            redPacketIcon.setVisibility(View.VISIBLE);
            shareHelper.getShareObject().setContent(info.getContent());
            shareHelper.getShareObject().setImageUrl(info.getImgUrl());
            shareHelper.getShareObject().setProductUrl(info.getLinkUrl());
        }
    }

    /*************************************************
     * **********************工具方法***********************
     */

    protected void showDeleteConfirm(final String orderNO) {
        // The positive button dismisses the dialog and sends the delete request; the negative
        // button only dismisses.
        if (!isActivityGone()) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            // confirm delete
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestDeleteOrder(orderNO);
                }
            });
            // cancel delete
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            builder.createListenerOnlyLayout().show();
        }

    }

    /**
     * Like showDeleteConfirm, but the positive button sends the cancel request and the alternate
     * listener-only layout is used.
     */
    protected void showCancelConfirm(final String orderNO) {
        if (!isActivityGone()) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            // confirm cancel
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestCancelOrder(orderNO);
                }
            });
            // keep the order
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.createListenerOnlyLayoutAlt().show();
        }
    }

    /**
     * Shown after a failed cancel; both buttons only dismiss, and the positive-listener layout is
     * used.
     */
    protected void showErrorDialog() {

        if (!isActivityGone()) {
            CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(this);
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.createPositiveListenerLayout().show();
        }
    }

    /**
     * Returns true once the activity is destroyed or finishing; every dialog here checks it before
     * showing.
     */
    private boolean isActivityGone() {
        boolean isDestoryed = isDestroyed();
        boolean isFinishing = isFinishing();
        if (isDestoryed || isFinishing) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a footer only when errorNum is "0" and the detail's extra info is non-empty. The
     * existing footer is removed first, so repeated reloads do not stack duplicate footers.
     */
    protected void showExInfoFooter(MyOrderDetailResult detailResult) {
        try {
            if ("0".equals(detailResult.getErrorNum()) && !StringUtils2.isEmpty(detailResult.getDetail().getExInfo())) {
                listView.removeFooterView(exInfoFooter);
                if (exInfoFooter != null) {
                    listView.addFooterView(exInfoFooter);
                } else {
                    exInfoFooter = new TextView(getActivity());
                    // Padding is 30dp left, 1dp top, 0 right and 10dp bottom; the text is 12sp and
                    // black, and the footer spans the list width.
                    exInfoFooter.setPadding(DeviceUtils.dpToPx(getActivity(), 30), DeviceUtils.dpToPx(getActivity(), 1), 0, DeviceUtils.dpToPx(getActivity(), 10));
                    exInfoFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    exInfoFooter.setTextColor(Color.BLACK);
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                    exInfoFooter.setText(detailResult.getDetail().getExInfo());
                    exInfoFooter.setLayoutParams(params);
                    listView.addFooterView(exInfoFooter);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null detail, is printed and ignored, leaving the list without
            // a footer.
            e.printStackTrace();
        }

    }

    /**
     * A null response does nothing. A response that is not JSON throws before any view changes. A
     * non-zero errorNum shows errorInfo as a toast but still refreshes the views with the lists
     * from the previous load.
     */
    public void parseOrderDetail(String response) {

        if (response != null) {
            try {

                MyOrderDetailResult detailResult = MyOrderDetailResult.getMyOrderDetailResultFromJsonObj(new JSONObject(response));
                if ("0".equals(detailResult.getErrorNum())) {
                    // 设置订单数据
                    orderDetail = detailResult.getDetail();
                    if (orderDetail != null) {
                        // Both lists are cleared before refilling because they are reused across
                        // reloads and handed to the adapter; without this, items would pile up on
                        // every resume.
                        wrapperItems.clear();
                        wrapperItems.addAll(MyOrderWrapperItem.getMyOrderWrapperItemListFromMyOrderDetailResult(orderDetail));
                        operationItems.clear();
                        operationItems.addAll(MyOrderWrapperItem.getMyOrderWrapperItemListFromMyOrderOperationResult(orderDetail));
                        bindFirstOperationItem(operationItems);
                    }
                    // Bound even when orderDetail is null, since the share content is read from
                    // the result, not the detail.
                    bindRedPacket(detailResult);
                } else {
                    showToast(detailResult.getErrorInfo());
                }
                //刷新view
                refreshOrderViews();
                // Runs after refreshOrderViews, so the footer is attached to a list that already
                // holds the new items.
                showExInfoFooter(detailResult);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /************************* 订单处理 **********************************
     */
    // get order detail api

    public void requestOrderDetail(String orderNO) {
        // Only onResponse acts, passing the raw string to parseOrderDetail; the error and JSON
        // callbacks only defer to the base listener.
        if (!TextUtils.isEmpty(orderNO)) {
            RequestParams2 url = ApiActions.ApiApp_MyAccountOrderDetail(orderNO);
            RequestDispatcher.sendGet(url, new ResponseListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    parseOrderDetail(response);

                }

                @Override
                public void onJsonResponse(JSONObject response) {
                    super.onJsonResponse(response);
                }

                @Override
                public void onErrorCode(int errorCode, String errorInfo) {
                    super.onErrorCode(errorCode, errorInfo);
                }
            });

        }
    }

    /**
     * Sends a POST and judges success in onJsonResponse; nothing is checked in onResponse.
     */
    protected void requestCancelOrder(final String orderNO) {
        RequestParams2 url = ApiActions.ApiApp_MyAccountOrderCancel(orderNO);

        RequestDispatcher.sendPost(url, new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                // optString returns "" for a missing key, so a response without errorNum counts as
                // failure and shows the error dialog. On success, the result carries a
                // cancel-operation flag of true and the activity finishes.
                if (response.optString("errorNum").equals("0")) {
                    showToast(R.string.my_order_tip_when_cancel_order_success);
                    Intent intent = new Intent();
                    intent.putExtra("intent_extra_cancel_operation", true);
                    setResult(Activity.RESULT_OK, intent);
                    MyOrderDetailsActivity.this.finish();
                } else {
                    showErrorDialog();
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });
    }

    /**
     * Sends a POST; success sets RESULT_OK with no data and finishes, while failure shows the
     * server's errorInfo as a toast.
     */
    protected void requestDeleteOrder(String orderNO) {
        RequestParams2 url = ApiActions.ApiApp_MyAccountOrderDelete(orderNO);

        RequestDispatcher.sendPost(url, new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response.optString("errorNum").equals("0")) {
                    MyOrderDetailsActivity.this.setResult(Activity.RESULT_OK);
                    MyOrderDetailsActivity.this.finish();
                } else {
                    showToast(response.optString("errorInfo"));
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });
    }

    /**
     * 查询发票信息
     *
     * @param orderId
     * @param invoicePrice
     */
    protected void requestInvoiceCheck(final String orderId, final String invoicePrice) {
        // The eligibility check comes before the apply screen; on errorNum "0" the order id and
        // invoice amount are passed as Serializable Strings.
        RequestParams2 url = ApiActions.ApiApp_InvoiceCheck(orderId);

        RequestDispatcher.sendPost(url, new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);


            }

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);

                if (response.optString("errorNum").equals("0")) {

                    Bundle bundle = new Bundle();

                    bundle.putSerializable("intent_extra_order_id", orderId);
                    bundle.putSerializable("intent_extra_order_invoice_amount", invoicePrice);

                    ActivityRouter.openInvoiceApply(getActivity(), bundle);

                } else {
                    showToast(response.optString("errorInfo"));
                }
            }

            @Override
            public void onErrorCode(int errorCode, String errorInfo) {
                super.onErrorCode(errorCode, errorInfo);
            }
        });
    }
}
