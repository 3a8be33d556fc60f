/*
 * Draws the footer of one order in the order detail list. initViews binds the views,
 * setupListeners forwards the cancel and pay-now taps with the stored orderItem, and setItemData
 * decides what is visible. Each bind first hides every optional part. Then, only for an order in
 * ORDER_STATUS_TYPE_PAYMENT, it shows the total amount together with the cancel and pay buttons.
 * Every path through setItemData leaves the evaluate, logistics, return and cancel-progress views
 * hidden.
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
import com.lanvevio.android.entity.MyOrderItemInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 订单详情-订单尾部 item
 */
public class MyOrderOrderFooterView extends BaseMyOrderItemView {

    protected RelativeLayout footerLayout;
    protected View topLine;
    protected RelativeLayout moneyLayout;
    protected TextView moneyText;
    protected RelativeLayout operationLayout;
    protected TextView evaluateButton;
    protected TextView findLogisticsButton;
    protected TextView returnGoodsButton;
    protected TextView cancelButton;
    protected TextView cancelProcessText;
    protected TextView payNowButton;

    public MyOrderOrderFooterView(Context context) {
        this(context, null);
    }

    public MyOrderOrderFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderOrderFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_order_footer_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        footerLayout = (RelativeLayout) container.findViewById(R.id.rl_item_order_footer);
        topLine = container.findViewById(R.id.v_order_footer_top_line);
        moneyLayout = (RelativeLayout) container.findViewById(R.id.rl_order_footer_money);
        moneyText = (TextView) container.findViewById(R.id.tv_order_footer_money);
        operationLayout = (RelativeLayout) container.findViewById(R.id.rl_order_footer_operation);
        evaluateButton = (TextView) container.findViewById(R.id.tv_order_footer_evaluate);
        findLogisticsButton = (TextView) container.findViewById(R.id.tv_order_footer_find_logistics);
        returnGoodsButton = (TextView) container.findViewById(R.id.tv_order_footer_return_goods);
        cancelButton = (TextView) container.findViewById(R.id.tv_order_footer_cancel);
        cancelProcessText = (TextView) container.findViewById(R.id.tv_order_footer_cancel_process);
        payNowButton = (TextView) container.findViewById(R.id.tv_order_footer_pay_now);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Both listeners use views bound in initViews, and they send nothing until setItemData has
        // stored an order item.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCancelOrderClick(v, orderItem);
                }
            }
        });

        payNowButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPayNowClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void applySize() {

    }

    public void setItemData(MyOrderWrapperItem data) {
        if (data != null) {
            orderItem = data;
            // Everything optional is hidden before the status is examined, so a view bound again
            // for a different order never keeps buttons shown for an earlier one.
            footerLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);
            moneyLayout.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
            findLogisticsButton.setVisibility(View.GONE);
            returnGoodsButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            cancelProcessText.setVisibility(View.GONE);
            payNowButton.setVisibility(View.GONE);

            MyOrderBaseModel innerModel = data.getInnerModel();
            // If the inner model is not a MyOrderItemInfo, only the bare footer layout stays
            // visible, though orderItem is still replaced.
            if (innerModel instanceof MyOrderItemInfo) {
                MyOrderItemInfo item = (MyOrderItemInfo) innerModel;

                // Switching on an enum throws NullPointerException if getOrderStatusType returns
                // null. Every status other than payment leaves the hidden state from above
                // unchanged.
                switch (data.getOrderStatusType()) {
                    case ORDER_STATUS_TYPE_PAYMENT:
                        moneyLayout.setVisibility(View.VISIBLE);
                        // The total amount string is placed into the common_price_symbol format,
                        // the same as prices in the product rows.
                        moneyText.setText(context.getString(R.string.common_price_symbol, item.getTotalAmount()));

                        cancelButton.setVisibility(View.VISIBLE);
                        payNowButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }
}
