/*
 * An order-detail footer row that shows the order's grand total, formatted through the common
 * price-symbol string resource. initViews inflates the layout and caches the money text view, and
 * setItemData fills it. This class adds no click handling, as setupListeners only calls the base
 * version.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailOrderInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 订单详情-订单脚尾
 */

public class MyOrderDetailOrderFooterView extends BaseMyOrderItemView {

    protected TextView moneyView;

    /**
     * 构造函数
     *
     * @param context context
     */
    public MyOrderDetailOrderFooterView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MyOrderDetailOrderFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MyOrderDetailOrderFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout root must be a RelativeLayout for this cast, and addView attaches it once
        // with full-width, wrap-content parameters.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_footer_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
        moneyView = (TextView) container.findViewById(R.id.tv_order_footer_money);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void applySize() {

    }

    public void setItemData(MyOrderWrapperItem wrapperItem) {
        if (wrapperItem != null) {
            this.orderItem = wrapperItem;
            // A null item is ignored. A model other than MyOrderDetailOrderInfo is stored but
            // leaves the amount text unchanged.
            MyOrderBaseModel model = wrapperItem.getInnerModel();
            if (model instanceof MyOrderDetailOrderInfo) {
                MyOrderDetailOrderInfo orderInfo = (MyOrderDetailOrderInfo) model;
                // getString substitutes the grand total into the format placeholder of
                // R.string.common_price_symbol. context is a field inherited through
                // BaseMyOrderItemView, not the constructor argument.
                moneyView.setText(context.getString(R.string.common_price_symbol, orderInfo.getOrderGrandTotal()));
            }
        }
    }

}
