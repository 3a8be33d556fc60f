/*
 * Header row for an order, holding the order-number title and number, a status label and an
 * order-type tag. setItemData fills these from the MyOrderItemInfo in a MyOrderWrapperItem. It
 * picks the status text and color from the order status and swaps the title string for
 * deposit-style, prepay and score orders. A tap on the row reports onOrderHeaderClick with the
 * bound item.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderItemInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

public class MyOrderOrderHeaderView extends BaseMyOrderItemView {

    protected View topLine;

    protected TextView orderNumberTitleText; //订单号标题
    protected TextView orderNumberText; //订单号
    protected TextView statusText; //订单状态
    /**
     * Tag shown only when the item's orderType matches TYPE_OTO.
     */
    protected TextView tagText;

    public MyOrderOrderHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderOrderHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_order_header_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        topLine = rootView.findViewById(R.id.v_order_header_top_line);
        orderNumberTitleText = (TextView) rootView.findViewById(R.id.tv_order_header_order_number_title);
        orderNumberText = (TextView) rootView.findViewById(R.id.tv_order_header_order_number);
        statusText = (TextView) rootView.findViewById(R.id.tv_order_header_order_status);
        tagText = (TextView) rootView.findViewById(R.id.tv_order_header_order_tag);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onOrderHeaderClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {
    }

    /**
     * The status is hidden first, so a reused view shows none unless a case below turns it on.
     */
    public void setItemData(MyOrderWrapperItem item) {
        if (item != null) {
            orderItem = item;

            statusText.setVisibility(GONE);

            MyOrderBaseModel innerModel = item.getInnerModel();
            MyOrderPrepayInfo myOrderPrepayInfo = item.getMyOrderPrepayInfo();
            if (innerModel instanceof MyOrderItemInfo) {
                MyOrderItemInfo data = (MyOrderItemInfo)innerModel;

                /*
                 * 订单号标题
                 */
                orderNumberTitleText.setText(R.string.my_order_order_number2);
                orderNumberText.setText(data.getOrderNo());

                // 订单状态
                switch (item.getOrderStatusType()) {
                    case ORDER_STATUS_TYPE_NONE:
                        statusText.setVisibility(View.GONE);
                        break;
                    // Awaiting payment shows the status name in the red tomato color.
                    case ORDER_STATUS_TYPE_PAYMENT:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(item.getOrderStatusType().getName());
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                        break;
                    // Deposit and balance-payment states share the alternative title and the red
                    // status.
                    case ORDER_STATUS_TYPE_PAYMENT_DOWN:
                    case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
                        orderNumberTitleText.setText(R.string.my_order_order_number3);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(item.getOrderStatusType().getName());
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                        break;
                    case ORDER_STATUS_TYPE_CANCELED: //订单取消
                        statusText.setVisibility(View.VISIBLE);
                        // 整单已退货时显示已退货
                        if (item.getCpoStatusType() == MyOrderBaseModel.CpoStatusType.CPO_STATUS_TYPE_RETURNED) {
                            statusText.setText(context.getString(R.string.order_status_name_returned));
                        } else {
                            statusText.setText(item.getOrderStatusType().getName());
                        }
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                        break;
                    case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                    case ORDER_STATUS_TYPE_CCR_CANCELED:
                    case ORDER_STATUS_TYPE_EXPIRED:
                        /**
                         * 判断预订单类型
                         */
                        if (myOrderPrepayInfo != null) {
                            orderNumberTitleText.setText(R.string.my_order_order_number3);
                        }

                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(item.getOrderStatusType().getName());
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                        break;
                    // An unknown status is shown in red, while the default case shows the status
                    // name in black.
                    case ORDER_STATUS_TYPE_UNKNOWN:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(item.getOrderStatusType().getName());
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_red_tomato));
                        break;
                    default:
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(item.getOrderStatusType().getName());
                        statusText.setTextColor(context.getResources().getColor(R.color.primary_black));
                        break;
                }
            }

            // The tag check runs after the status switch, whatever the model type. The score type
            // sets its own title last, so it overrides any title chosen above.
            if (MyOrderBaseModel.OrderTagType.TYPE_OTO.getType().equals(item.orderType)) {
                tagText.setVisibility(View.VISIBLE);
            } else if (MyOrderBaseModel.OrderTagType.TYPE_MEI_SCORE.getType().equals(item.orderType)) {
                tagText.setVisibility(View.GONE);
                orderNumberTitleText.setText(R.string.my_order_order_number4);
            } else {
                tagText.setVisibility(View.GONE);
            }
        }
    }

}
