/*
 * Shows the order's grand total and picks its title from the order status, using the same rules as
 * the order information section. initViews finds the two text views, and setItemData fills them
 * only when the inner model is an order-info model. No click handling is added.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 我的订单-详情-订单总价
 */
public class MyOrderDetailOrderFooterView extends BaseMyOrderItemView {
    protected TextView moneyTitleView; //订单总价标题
    protected TextView moneyView; //订单总价

    public MyOrderDetailOrderFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailOrderFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_my_order_detail_order_footer_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        moneyTitleView = (TextView) rootView.findViewById(R.id.tv_order_footer_money_title);
        moneyView = (TextView) rootView.findViewById(R.id.tv_order_footer_money);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void onRecycle() {

    }

    /**
     * A null bean leaves the view unchanged. With any other inner model type the item is stored
     * but the texts keep their earlier values.
     */
    public void setItemData(MyOrderWrapperItem bean) {
        if (bean != null) {
            orderItem = bean;
        } else {
            return;
        }
        MyOrderBaseModel innerModel = bean.getInnerModel();
        MyOrderPrepayInfo prepayInfo = bean.getMyOrderPrepayInfo();

        if (innerModel instanceof MyOrderDetailOrderInfo) {
            MyOrderDetailOrderInfo info = (MyOrderDetailOrderInfo) innerModel;
            // The grand total is passed as the format argument of the common_price_symbol string,
            // so the currency formatting lives in the resources.
            moneyView.setText(getResources().getString(R.string.common_price_symbol,
                    info.getOrderGrandTotal()));

            // The default title is reset on every bind, so a reused view does not keep the
            // alternate title.
            moneyTitleView.setText(R.string.my_order_detail_total_amount1);

            // Both payment statuses always switch to the alternate title, and the cancel and
            // expiry statuses switch only when prepay info exists.
            switch (bean.getOrderStatusType()) {
                case ORDER_STATUS_TYPE_PAYMENT_DOWN:
                case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
                    moneyTitleView.setText(R.string.my_order_detail_total_amount2);
                    break;
                case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
                case ORDER_STATUS_TYPE_CCR_CANCELED:
                case ORDER_STATUS_TYPE_EXPIRED:
                    if (prepayInfo != null) {
                        moneyTitleView.setText(R.string.my_order_detail_total_amount2);
                    }
                    break;
            }
        }
    }
}
