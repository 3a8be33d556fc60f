/*
 * Draws the header of one order, showing its order number and a status label. initViews binds the
 * three views, setupListeners makes the whole row report clickListener.onItemClick with the stored
 * orderItem, and setItemData fills them from a wrapper whose inner model is a MyOrderItemInfo. The
 * label text comes from the status enum's name, except for a canceled order whose CPO status is
 * returned. The label is red only while payment is pending and black otherwise.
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
 * 订单详情-订单编号、订单状态 item
 */
public class MyOrderOrderHeaderView extends BaseMyOrderItemView {

    protected View topLine;
    protected TextView orderNumberText;
    protected TextView orderStatusText;

    public MyOrderOrderHeaderView(Context context) {
        this(context, null);
    }

    public MyOrderOrderHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderOrderHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_order_header_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        topLine = container.findViewById(R.id.v_order_header_top_line);
        orderNumberText = (TextView) container.findViewById(R.id.tv_order_header_order_number);
        orderStatusText = (TextView) container.findViewById(R.id.tv_order_header_order_status);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // container is assigned in initViews, so this listener depends on initViews having run;
        // taps before setItemData stores an item are ignored.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onItemClick(v, orderItem);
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

            // The label is hidden before the inner model is checked, so a wrapper without a
            // MyOrderItemInfo shows no stale status, though the order number text from an earlier
            // bind remains.
            orderStatusText.setVisibility(View.GONE);

            MyOrderBaseModel innerModel = data.getInnerModel();
            if (innerModel instanceof MyOrderItemInfo) {
                MyOrderItemInfo item = (MyOrderItemInfo) innerModel;

                orderNumberText.setText(item.getOrderNo());

                // A null status type would make this switch throw NullPointerException. The NONE
                // case keeps the label hidden, and each other case makes it visible and sets both
                // its text and its color.
                switch (data.getOrderStatusType()) {
                    case ORDER_STATUS_TYPE_NONE:
                        orderStatusText.setVisibility(View.GONE);
                        break;
                    case ORDER_STATUS_TYPE_PAYMENT:
                        orderStatusText.setVisibility(View.VISIBLE);
                        orderStatusText.setText(data.getOrderStatusType().getName());
                        orderStatusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                        break;
                    case ORDER_STATUS_TYPE_CANCELED:
                        orderStatusText.setVisibility(View.VISIBLE);
                        // A canceled order whose CPO status is returned is labelled with
                        // order_status_name_returned in place of the canceled status name.
                        if (data.getCpoStatusType() == MyOrderBaseModel.CpoStatusType.CPO_STATUS_TYPE_RETURNED) {
                            orderStatusText.setText(context.getString(R.string.order_status_name_returned));
                        } else {
                            orderStatusText.setText(data.getOrderStatusType().getName());
                        }
                        orderStatusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                        break;
                    // Any status without its own case, for example a shipped or completed one,
                    // shows its enum name in black.
                    default:
                        orderStatusText.setVisibility(View.VISIBLE);
                        orderStatusText.setText(data.getOrderStatusType().getName());
                        orderStatusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                        break;
                }
            }
        }
    }
}
