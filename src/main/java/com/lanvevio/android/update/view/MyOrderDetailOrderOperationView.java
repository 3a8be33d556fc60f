/*
 * Renders the order-level action bar of the order detail page, with buttons for delete,
 * cancellation progress, logistics, evaluate, return goods, cancel and pay now. initViews inflates
 * the layout into the inherited container and caches each button. setupListeners needs those
 * buttons, so it runs after initViews; it hides the bar and forwards each button to its own
 * callback on the inherited clickListener with the bound orderItem. setItemData decides visibility
 * in two passes. First, three feature flags on the wrapper item show delete, cancel-progress and
 * cancel. Then, for package-level inner models only, the order status may show more buttons or
 * hide the whole bar.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 订单详情页统一"订单层"操作按钮,支付,取消,物流,评价,删除
 */
public class MyOrderDetailOrderOperationView extends BaseMyOrderItemView {

    protected RelativeLayout operationContainer;
    protected TextView deleteButton;
    protected TextView cancelProcessButton;
    protected TextView findLogisticsButton;
    protected TextView evaluateButton;
    protected TextView returnGoodsButton;
    protected TextView cancelButton;
    protected TextView payNowButton;

    public MyOrderDetailOrderOperationView(Context context) {
        this(context, null);
    }

    public MyOrderDetailOrderOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailOrderOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_operation_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        operationContainer = (RelativeLayout) container.findViewById(R.id.rl_order_operation);
        deleteButton = (TextView) container.findViewById(R.id.tv_order_operation_delete);
        cancelProcessButton = (TextView) container.findViewById(R.id.tv_order_operation_cancel_process);
        findLogisticsButton = (TextView) container.findViewById(R.id.tv_order_operation_find_logistics);
        evaluateButton = (TextView) container.findViewById(R.id.tv_order_operation_evaluate);
        returnGoodsButton = (TextView) container.findViewById(R.id.tv_order_operation_return_goods);
        cancelButton = (TextView) container.findViewById(R.id.tv_order_operation_cancel);
        payNowButton = (TextView) container.findViewById(R.id.tv_order_operation_pay_now);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The bar stays hidden until setItemData decides whether any action applies, so an unbound
        // bar takes no space.
        container.setVisibility(View.GONE);
        // Each handler ignores clicks when no listener is set or no item has been bound yet.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onDeleteOrderClick(view, orderItem);
                }
            }
        });
        cancelProcessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCancelProcessClick(view, orderItem);
                }
            }
        });
        findLogisticsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onFindLogisticsClick(view, orderItem);
                }
            }
        });
        evaluateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onEvaluateClick(view, orderItem);
                }
            }
        });
        returnGoodsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onReturnGoodsClick(view, orderItem);
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCancelOrderClick(view, orderItem);
                }
            }
        });
        payNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPayNowClick(view, orderItem);
                }
            }
        });
    }

    @Override
    public void applySize() {
    }

    /**
     * Null input keeps the previous binding. The bar and the status-driven buttons start hidden.
     * Delete, cancel-progress and cancel are set in both branches of their flag checks, so they
     * need no reset here.
     */
    public void setItemData(MyOrderWrapperItem orderItem) {
        if (orderItem == null) return;

        this.orderItem = orderItem;
        container.setVisibility(View.GONE);
        findLogisticsButton.setVisibility(View.GONE);
        evaluateButton.setVisibility(View.GONE);
        returnGoodsButton.setVisibility(View.GONE);
        payNowButton.setVisibility(View.GONE);

        // Any of the three flags makes the bar visible. For example, an order that can only be
        // deleted shows a bar with the delete button alone, unless the status switch below hides
        // the bar again.
        if (orderItem.isEnableDeleteOrder()) {
            container.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        if (orderItem.isEnableCpoStatus()) {
            container.setVisibility(View.VISIBLE);
            cancelProcessButton.setVisibility(View.VISIBLE);
        } else {
            cancelProcessButton.setVisibility(View.GONE);
        }
        if (orderItem.isEnableCancelOrder()) {
            container.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // With a non-package inner model the switch is skipped, and the three flags alone decide
        // what is shown.
        MyOrderBaseModel inner = orderItem.getInnerModel();
        if (inner instanceof MyOrderDetailPackageInfo) {
            MyOrderDetailPackageInfo packageInfo = (MyOrderDetailPackageInfo) inner;

            switch (orderItem.getOrderStatusType()) {
                case ORDER_STATUS_TYPE_PAYMENT:
                    container.setVisibility(View.VISIBLE);
                    // 待付款(支付)
                    payNowButton.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_SENDING:
                case ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY:
                case ORDER_STATUS_TYPE_PACKING:
                case ORDER_STATUS_TYPE_PACKED:
                    // For these pre-shipment states, a split order hides the whole bar, overriding
                    // the flags above even when delete or cancel is enabled. An unsplit order
                    // keeps whatever the flags set.
                    if (orderItem.isSplitOrder()) {
                        // 待发货且已拆单时不显示订单层操作
                        container.setVisibility(View.GONE);
                    }
                    break;
                case ORDER_STATUS_TYPE_DELIVERED:
                    // 已发货(物流)
                    container.setVisibility(View.VISIBLE);
                    findLogisticsButton.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_COMPLETION:
                    // 包裹完成(物流,立即评价)
                    container.setVisibility(View.VISIBLE);
                    findLogisticsButton.setVisibility(View.VISIBLE);
                    // The comment flag is compared with "1" ignoring case. Any other value,
                    // including null, counts as not yet commented and shows the evaluate button.
                    if ("1".equalsIgnoreCase(packageInfo.getIsComments())) {
                        // 已评论
                        evaluateButton.setVisibility(View.GONE);
                    } else {
                        evaluateButton.setVisibility(View.VISIBLE);
                    }
                    break;
                // Expired and canceled make the bar visible even when none of the flags above
                // enabled a button.
                case ORDER_STATUS_TYPE_EXPIRED:
                    // 过期
                    container.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_CANCELED:
                    // 订单已取消
                    container.setVisibility(View.VISIBLE);
                    break;
                // Rejected shows cancel-progress and logistics without checking isEnableCpoStatus.
                case ORDER_STATUS_TYPE_REJECTED:
                    // 拒收
                    container.setVisibility(View.VISIBLE);
                    cancelProcessButton.setVisibility(View.VISIBLE);
                    findLogisticsButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
