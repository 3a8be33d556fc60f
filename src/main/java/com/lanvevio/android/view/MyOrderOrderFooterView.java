/*
 * Footer row under an order, holding a total-amount block and action buttons. setItemData first
 * hides every optional part, so a reused view carries nothing over. For an order in the
 * awaiting-payment status it then shows the total plus the cancel and pay-now buttons; any other
 * status or model leaves only the container visible. Cancel and pay-now taps go to the inherited
 * clickListener as onCancelOrderClick and onPayClick, with the bound item.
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
import com.lanvevio.android.entity.MyOrderWrapperItem;

public class MyOrderOrderFooterView extends BaseMyOrderItemView {

    protected RelativeLayout footerLayout;

    protected View topLine;

    protected RelativeLayout moneyLayout;
    protected TextView moneyText; //总金额

    protected RelativeLayout operationLayout;
    protected TextView evaluateText; //订单评价
    protected TextView findLogisticsText; //查看物流
    protected TextView returnGoodsText; //申请退货
    protected TextView cancelText; //取消订单
    protected TextView cancelProcessText; //取消订单中
    protected TextView payNowText; //立即支付

    public MyOrderOrderFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderOrderFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without attaching, then given full width and wrap-content height before being
        // added to this view.
        rootView = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_order_footer_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        footerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_item_order_footer);
        topLine = rootView.findViewById(R.id.v_order_footer_top_line);
        moneyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_footer_money);
        moneyText = (TextView) rootView.findViewById(R.id.tv_order_footer_money);
        operationLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_footer_operation);
        evaluateText = (TextView) rootView.findViewById(R.id.tv_order_footer_evaluate);
        findLogisticsText = (TextView) rootView.findViewById(R.id.tv_order_footer_find_logistics);
        returnGoodsText = (TextView) rootView.findViewById(R.id.tv_order_footer_return_goods);
        cancelText = (TextView) rootView.findViewById(R.id.tv_order_footer_cancel);
        cancelProcessText = (TextView) rootView.findViewById(R.id.tv_order_footer_cancel_process);
        payNowText = (TextView) rootView.findViewById(R.id.tv_order_footer_pay_now);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Both buttons need a listener and a bound item; otherwise the tap is dropped.
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onCancelOrderClick(v, orderItem);
                }
            }
        });

        payNowText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onPayClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {
    }

    public void setItemData(MyOrderWrapperItem item) {
        if (item != null) {
            orderItem = item;

            // Reset on each bind: the container is shown, and the line, the amount block and every
            // button are hidden.
            footerLayout.setVisibility(VISIBLE);
            topLine.setVisibility(GONE);
            moneyLayout.setVisibility(GONE);
            evaluateText.setVisibility(GONE);
            findLogisticsText.setVisibility(GONE);
            returnGoodsText.setVisibility(GONE);
            cancelText.setVisibility(GONE);
            cancelProcessText.setVisibility(GONE);
            payNowText.setVisibility(GONE);

            MyOrderBaseModel baseModel = item.getInnerModel();
            // Only a MyOrderItemInfo model carries the total; any other model keeps the reset
            // state.
            if (baseModel instanceof MyOrderItemInfo) {
                MyOrderItemInfo data = (MyOrderItemInfo)baseModel;

                switch (item.getOrderStatusType()) {
                    case ORDER_STATUS_TYPE_PAYMENT:
                        /*
                         * 待付款: 总金额、取消订单、立即支付
                         */
                        moneyLayout.setVisibility(VISIBLE);
                        // The total amount is formatted through the price-symbol string resource.
                        moneyText.setText(context.getString(R.string.common_price_symbol, data.getTotalAmount()));
                        cancelText.setVisibility(VISIBLE);
                        payNowText.setVisibility(VISIBLE);
                        break;
                    // Every other status keeps the reset state, so the footer shows no amount and
                    // no buttons.
                    default:
                        break;
                }
            }
        }
    }

}
