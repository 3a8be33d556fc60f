/*
 * Renders the order-level header of the order detail page, which holds a status line, a pay-now
 * row and a cancellation-progress row. initViews inflates the layout into the inherited container
 * and caches the child views. setupListeners uses those cached views, so it must run after
 * initViews, and it wires the three rows to the inherited clickListener. setItemData stores the
 * wrapper item in the inherited orderItem field and hides every optional row. It then shows rows
 * and recolours the status text according to the order status. The click handlers read orderItem
 * at click time, so they act on whichever item was bound last.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

import java.util.List;

/**
 * 订单详情页统一"订单层"标头Layout,状态,支付状态,取消状态,售后状态
 */
public class MyOrderDetailOrderHeaderView extends BaseMyOrderItemView {

    /**
     * Status row. Its click is forwarded only for delivered or completed orders, the same two
     * states in which setItemData shows statusArrow.
     */
    protected RelativeLayout statusContainer;
    protected TextView statusText;
    protected TextView statusTip;
    protected ImageView statusArrow;

    /**
     * Pay-now row, shown only for orders awaiting payment.
     */
    protected RelativeLayout payNowContainer;
    protected View payNowLine;
    protected TextView payNowText;

    /**
     * Cancellation-progress row. It shows the cancellation status name and a timestamp taken from
     * the first package of the order.
     */
    protected RelativeLayout cancelStatusContainer;
    protected View cpoStatusLine;
    protected TextView cpoStatusText;
    protected TextView cpoTimestampText;

    public MyOrderDetailOrderHeaderView(Context context) {
        this(context, null);
    }

    public MyOrderDetailOrderHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailOrderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without attaching, then given match-parent width and wrap-content height before
        // being added explicitly as the single child.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_header_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
        statusContainer = (RelativeLayout) container.findViewById(R.id.rl_order_header_status);
        statusText = (TextView) container.findViewById(R.id.tv_order_header_order_status);
        statusTip = (TextView) container.findViewById(R.id.iv_order_header_order_status_tip);
        statusArrow = (ImageView) container.findViewById(R.id.iv_order_header_status_right_triangle);

        payNowContainer = (RelativeLayout) container.findViewById(R.id.rl_order_header_pay_now);
        payNowLine = container.findViewById(R.id.v_order_header_pay_now_line);
        payNowText = (TextView) container.findViewById(R.id.tv_order_header_pay_now);

        cancelStatusContainer = (RelativeLayout) container.findViewById(R.id.rl_order_header_cancel_status);
        cpoStatusLine = container.findViewById(R.id.v_order_header_cpo_status);
        cpoStatusText = (TextView) container.findViewById(R.id.tv_order_header_cpo_status);
        cpoTimestampText = (TextView) container.findViewById(R.id.tv_order_header_cpo_timestamp);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Clicks that arrive before setItemData, or with no listener set, do nothing. Every status
        // other than delivered or completed reaches the default branch and is ignored.
        statusContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    switch (orderItem.getOrderStatusType()) {
                        case ORDER_STATUS_TYPE_DELIVERED:
                        case ORDER_STATUS_TYPE_COMPLETION:
                            clickListener.onFindLogisticsClick(view, orderItem);
                        default:
                            break;
                    }
                }
            }
        });
        payNowContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPayNowClick(view, orderItem);
                }
            }
        });
        // Forwards only when the bound item has cancellation progress enabled, whether or not the
        // row is currently visible.
        cancelStatusContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null && orderItem.isEnableCpoStatus()) {
                    clickListener.onCancelProcessClick(view, orderItem);
                }
            }
        });
    }

    @Override
    public void applySize() {
    }

    /**
     * Null input is ignored and leaves the previous binding on screen. Otherwise visibility is
     * reset first so rows shown for an earlier item do not stay visible. The defaults are the
     * status name in primary black, with tip, arrow, pay-now and cancellation rows hidden.
     */
    public void setItemData(MyOrderWrapperItem orderItem) {
        if (orderItem == null) return;

        this.orderItem = orderItem;
        container.setVisibility(View.VISIBLE);
        statusTip.setVisibility(View.GONE);
        statusArrow.setVisibility(View.GONE);
        payNowContainer.setVisibility(View.GONE);
        cancelStatusContainer.setVisibility(View.GONE);

        statusText.setText(orderItem.getOrderStatusType().getName());
        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));

        // Only an order-level inner model fills in the rest. Any other model keeps the reset
        // defaults, showing just the status name in black.
        MyOrderBaseModel inner = orderItem.getInnerModel();
        if (inner instanceof MyOrderDetailOrderInfo) {
            MyOrderDetailOrderInfo order = (MyOrderDetailOrderInfo) inner;

            // 取消状态
            cpoStatusText.setText(orderItem.getCpoStatusType().getName());
            // The timestamp comes from the first package only, formatted by the inherited
            // formatDate. With a null or empty package list, the timestamp text keeps its previous
            // value.
            List<MyOrderDetailPackageInfo> packages = order.getContents();
            if (packages != null && !packages.isEmpty()) {
                long timestamp = packages.get(0).getCpoTimestamp();
                cpoTimestampText.setText(formatDate(timestamp));
            }

            // Each branch sets tip and arrow itself, so the result does not depend on the reset
            // above.
            switch (orderItem.getOrderStatusType()) {
                // Awaiting payment turns the status text tomato red and shows the tip and the
                // pay-now row, whose click goes to onPayNowClick.
                case ORDER_STATUS_TYPE_PAYMENT:
                    // 待付款
                    statusTip.setVisibility(View.VISIBLE);
                    statusArrow.setVisibility(View.GONE);
                    payNowContainer.setVisibility(View.VISIBLE);
                    statusText.setText(orderItem.getOrderStatusType().getName());
                    statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                    break;
                case ORDER_STATUS_TYPE_SENDING:
                case ORDER_STATUS_TYPE_SENDING_OFFLINE_PAY:
                case ORDER_STATUS_TYPE_PACKING:
                case ORDER_STATUS_TYPE_PACKED:
                    // 包裹待发货,待发货,待提货
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.GONE);
                    break;
                // Delivered and completed show the arrow, matching the status-row click that opens
                // logistics.
                case ORDER_STATUS_TYPE_DELIVERED:
                    // 包裹已发货,已发货,待收货
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_COMPLETION:
                    // 包裹完成,完成,已收货
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_EXPIRED:
                    // 过期
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.GONE);
                    break;
                case ORDER_STATUS_TYPE_CANCELED:
                    // 包裹已取消
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.GONE);
                    // The cancellation row appears only when cancellation progress is enabled.
                    // When the cancellation status is RETURNED, the headline switches to the
                    // returned-status string, so a canceled order whose goods came back reads as
                    // returned. The text colour is set back to black here as well.
                    if (orderItem.isEnableCpoStatus()) {
                        cancelStatusContainer.setVisibility(View.VISIBLE);
                        if (orderItem.getCpoStatusType() == MyOrderBaseModel.CpoStatusType.CPO_STATUS_TYPE_RETURNED) {
                            // 已退货时显示退货状态名
                            statusText.setText(context.getString(R.string.order_status_name_returned));
                        } else {
                            statusText.setText(orderItem.getOrderStatusType().getName());
                        }
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                    } else {
                        cancelStatusContainer.setVisibility(View.GONE);
                    }
                    break;
                // The cancellation row is shown here regardless of isEnableCpoStatus. The row's
                // click handler still checks that flag.
                case ORDER_STATUS_TYPE_REJECTED:
                    // 包裹被拒收
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.GONE);
                    cancelStatusContainer.setVisibility(View.VISIBLE);
                    break;
                case ORDER_STATUS_TYPE_NONE:
                    // 无状态时隐藏整个标头
                    container.setVisibility(View.GONE);
                    break;
                // Any other status falls back to all optional rows hidden.
                default:
                    statusTip.setVisibility(View.GONE);
                    statusArrow.setVisibility(View.GONE);
                    payNowContainer.setVisibility(View.GONE);
                    cancelStatusContainer.setVisibility(View.GONE);
                    break;
            }

        }
    }
}
