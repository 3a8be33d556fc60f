/*
 * Shows the bottom action buttons of one order in the order detail list and forwards taps on them.
 * setItemData hides the area and the status-driven buttons, then sets delete, cancel-progress and
 * cancel-order visibility from the item's flags, showing the area when any flag is on. For
 * package-info models a switch on the order status then shows or hides the whole area and adds
 * pay-now, logistics, evaluate and invoice buttons. Each button passes the stored orderItem to one
 * clickListener callback, and no tap is forwarded before an item is bound.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.res.R;

/**
 * 订单详情列表：订单底部操作按钮区域
 */
public class MyOrderDetailOrderOperationView extends BaseMyOrderItemView {

    protected RelativeLayout operationLayout;
    protected ViewGroup contentView;
    /**
     * Delete, cancel-progress and cancel-order get their visibility from item flags first, and the
     * status switch can still override cancelButton; the other buttons follow the status only.
     */
    protected TextView deleteButton, cancelProcessButton, cancelButton, findLogisticsButton;
    protected TextView evaluateButton, returnGoodsButton, payNowButton, invoiceApplyButton, invoiceDetailButton;

    public MyOrderDetailOrderOperationView(Context context, AttributeSet attSet) {
        this(context, attSet, 0);
    }

    public MyOrderDetailOrderOperationView(Context context, AttributeSet attSet, int defStyle) {
        super(context, attSet, defStyle);
    }


    @Override
    protected void initViews() {
        super.initViews();

        // Inflated without attaching so it can get full-width, wrap-height LinearLayout params
        // before being added as a child of this view.
        contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_operation_view, this, false);;
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(contentView);

        operationLayout = (RelativeLayout) contentView.findViewById(R.id.rl_order_operation);
        deleteButton = (TextView) contentView.findViewById(R.id.tv_order_operation_delete);
        cancelProcessButton = (TextView) contentView.findViewById(R.id.tv_order_operation_cancel_process);
        findLogisticsButton = (TextView) contentView.findViewById(R.id.tv_order_operation_find_logistics);
        evaluateButton = (TextView) contentView.findViewById(R.id.tv_order_operation_evaluate);
        returnGoodsButton = (TextView) contentView.findViewById(R.id.tv_order_operation_return_goods);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_order_operation_cancel);
        payNowButton = (TextView) contentView.findViewById(R.id.tv_order_operation_pay_now);
        invoiceApplyButton = (TextView) contentView.findViewById(R.id.tv_order_operation_invoice_apply);
        invoiceDetailButton = (TextView) contentView.findViewById(R.id.tv_order_operation_invoice_detail);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Hidden until setItemData decides, so an unbound view shows no buttons.
        contentView.setVisibility(View.GONE);

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every listener checks both clickListener and orderItem, so taps before binding
                // or without a listener do nothing.
                if (clickListener != null && orderItem != null) {
                    clickListener.onMultiImageProductLongClick(v, orderItem); // 点击订单列表删除按钮
                }
            }
        });
        cancelProcessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onProductInfoClick(v, orderItem); // 点击订单列表查看当前进度按钮
                }
            }
        });
        findLogisticsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onOrderHeaderClick(v, orderItem); // 点击订单列表查看物流按钮
                }
            }
        });
        evaluateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCommentClick(v, orderItem); // 点击订单列表去评价按钮
                }
            }
        });
        returnGoodsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPackageHeaderClick(v, orderItem); // 点击订单列表申请退货按钮
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPackageHeaderLongClick(v, orderItem); // 点击订单列表取消订单按钮
                }
            }
        });
        payNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onProductInfoLongClick(v, orderItem); // 点击订单列表立即支付按钮
                }
            }
        });
        invoiceApplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onOrderFooterLongClick(v, orderItem); // 点击发票申请按钮
                }
            }
        });
        invoiceDetailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onGroupingButtonLongClick(v, orderItem); // 点击订单列表查看发票按钮
                }
            }
        });
    }


    /**
     * This view starts no timers, so recycling has nothing to cancel here.
     */
    @Override
    public void onRecycle() {

    }

    /**
     * 设置订单列表数据
     * 只有订单，才显示按钮
     */
    public void setItemData(MyOrderWrapperItem item) {
        // A null item leaves the previous buttons as they were.
        if (item == null) { return; }
        orderItem = item;

        // 默认都是不可见
        contentView.setVisibility(GONE);
        invoiceApplyButton.setVisibility(GONE);
        invoiceDetailButton.setVisibility(GONE);
        findLogisticsButton.setVisibility(GONE);
        evaluateButton.setVisibility(GONE);
        returnGoodsButton.setVisibility(GONE);
        payNowButton.setVisibility(GONE);
        // Re-enabled on every bind because the final-payment case can disable it and the same view
        // may be bound to another order.
        payNowButton.setEnabled(true); //默认为可点击状态
        // Each flag sets its button both ways, so none keeps a stale state from an earlier bind,
        // and any set flag turns the area on.
        if (item.isEnableDeleteOrder()) {
            contentView.setVisibility(VISIBLE);
            deleteButton.setVisibility(VISIBLE);
        } else {
            deleteButton.setVisibility(GONE);
        }
        if (item.isEnableCpoStatus()) {
            contentView.setVisibility(VISIBLE);
            cancelProcessButton.setVisibility(VISIBLE);
        } else {
            cancelProcessButton.setVisibility(GONE);
        }
        if (item.isEnableCancelOrder()) {
            contentView.setVisibility(VISIBLE);
            cancelButton.setVisibility(VISIBLE);
        } else {
            cancelButton.setVisibility(GONE);
        }

        MyOrderBaseModel innerModel = item.getInnerModel();
        MyOrderPrepayInfo myOrderPrepayInfo = item.getMyOrderPrepayInfo();
        // Only package-info models reach the status switch; other models, and statuses with no
        // case here, keep the flag-based result.
        if (innerModel instanceof MyOrderDetailPackageInfo) { //订单
            MyOrderDetailPackageInfo packageInfo = (MyOrderDetailPackageInfo) innerModel;
            switch (item.getOrderStatusType()) {
                // Packing states hide the whole area even when a delete, progress or cancel flag
                // turned it on.
                case ORDER_STATUS_TYPE_PACKING: // 待包装
                case ORDER_STATUS_TYPE_PACKED: // 已包装
                    contentView.setVisibility(GONE);
                    break;
                case ORDER_STATUS_TYPE_PAYMENT: // 待付款
                    contentView.setVisibility(VISIBLE);
                    payNowButton.setVisibility(VISIBLE);
                    break;
                // Pending deposit forces the cancel button on whatever isEnableCancelOrder says,
                // while the final-payment case below forces it off.
                case ORDER_STATUS_TYPE_PAYMENT_DOWN: // 待付定金
                    contentView.setVisibility(VISIBLE);
                    cancelButton.setVisibility(VISIBLE);
                    payNowButton.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE: // 待付尾款
                    contentView.setVisibility(VISIBLE);
                    cancelButton.setVisibility(GONE);
                    payNowButton.setVisibility(VISIBLE);
                    if (myOrderPrepayInfo != null) {
                        MyOrderPrepayInfo.PrepayType prepayType = myOrderPrepayInfo.getPrepayType();
                        switch (prepayType) {
                            // Before the window opens the pay-now button stays visible but
                            // disabled; with no prepay info it keeps the enabled state from the
                            // reset.
                            case TYPE_BEFORE: //尾款支付未开始
                                payNowButton.setEnabled(false);
                                break;
                            case TYPE_ON: //尾款支付中
                                payNowButton.setEnabled(true);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case ORDER_STATUS_TYPE_SENDING: // 配送中
                case ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY: // 配送中-线下
                    // Prepay info or a split order hides the whole area during delivery, flag
                    // buttons included; otherwise the flag result stands.
                    if (myOrderPrepayInfo != null) {
                        contentView.setVisibility(GONE);
                        cancelButton.setVisibility(GONE);
                    }
                    if (item.isSplitOrder()) {
                        contentView.setVisibility(GONE);
                    }
                    break;
                case ORDER_STATUS_TYPE_DELIVERED: // 已送达
                    contentView.setVisibility(VISIBLE);
                    findLogisticsButton.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_REJECTED: //已拒签
                    contentView.setVisibility(VISIBLE);
                    // Rejected orders show the progress button whatever isEnableCpoStatus says.
                    cancelProcessButton.setVisibility(VISIBLE);
                    findLogisticsButton.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_COMPLETION: // 已完成
                    contentView.setVisibility(VISIBLE);
                    // Completed orders always get logistics; evaluate is hidden when getIsComments
                    // is "1" in any letter case, and the invoice pair follows invoiceButtonType,
                    // where TYPE_NULL or a value matching none of the three types hides both.
                    findLogisticsButton.setVisibility(VISIBLE);
                    // 已评价则隐藏评价按钮
                    if ("1".equalsIgnoreCase(packageInfo.getIsComments())) {
                        evaluateButton.setVisibility(GONE);
                    } else {
                        evaluateButton.setVisibility(VISIBLE);
                    }
                    // 发票相关显示:判断是否可发票
                    if (MyOrderBaseModel.InvoiceClickType.TYPE_NULL.getType().equals(item.invoiceButtonType)) {
                        invoiceApplyButton.setVisibility(GONE);
                        invoiceDetailButton.setVisibility(GONE);
                    } else if (MyOrderBaseModel.InvoiceClickType.TYPE_INVOICE_APPLY.getType().equals(item.invoiceButtonType)) {
                        invoiceApplyButton.setVisibility(VISIBLE);
                        invoiceDetailButton.setVisibility(GONE);
                    } else if (MyOrderBaseModel.InvoiceClickType.TYPE_INVOICE_DETAIL.getType().equals(item.invoiceButtonType)) {
                        invoiceApplyButton.setVisibility(GONE);
                        invoiceDetailButton.setVisibility(VISIBLE);
                    } else {
                        invoiceApplyButton.setVisibility(GONE);
                        invoiceDetailButton.setVisibility(GONE);
                    }
                    break;
                case ORDER_STATUS_TYPE_CANCELED: // 已取消
                    // These statuses only make the area visible; which buttons appear inside it
                    // comes from the flags set above.
                    contentView.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                case ORDER_STATUS_TYPE_CCR_CANCELED:
                    contentView.setVisibility(VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_EXPIRED: // 已过期
                    contentView.setVisibility(VISIBLE);
                    break;
            }
        }
    }

}
