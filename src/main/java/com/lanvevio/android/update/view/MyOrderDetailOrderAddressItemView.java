/*
 * An order-detail row that shows the recipient's name, phone and address from a
 * MyOrderDetailAddressInfo. initViews inflates the layout and caches the three text views, and
 * setupListeners forwards container clicks with the current item to clickListener. setItemData
 * fills the text views. The last two dereference fields set by initViews, so initViews must run
 * first.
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
import com.lanvevio.android.entity.MyOrderDetailAddressInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 订单详情-订单地址
 */

public class MyOrderDetailOrderAddressItemView extends BaseMyOrderItemView {

    protected TextView nameView;
    protected TextView phoneView;
    protected TextView addressView;

    /**
     * 构造函数
     *
     * @param context context
     */
    public MyOrderDetailOrderAddressItemView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MyOrderDetailOrderAddressItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MyOrderDetailOrderAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Same container setup as the other order rows: the root must be a RelativeLayout, and
        // addView attaches it once with full-width, wrap-content parameters.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_order_address_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
        nameView = (TextView) container.findViewById(R.id.tv_order_address_person_name);
        phoneView = (TextView) container.findViewById(R.id.tv_order_address_person_phone);
        addressView = (TextView) container.findViewById(R.id.tv_order_address_person_address);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Clicks do nothing until both a listener and an item are present.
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

    public void setItemData(MyOrderWrapperItem wrapperItem) {
        if (wrapperItem != null) {
            // The item is stored even when its model is another type; the text views then keep
            // what they showed before.
            orderItem = wrapperItem;
            MyOrderBaseModel model = wrapperItem.getInnerModel();
            if (model instanceof MyOrderDetailAddressInfo) {
                MyOrderDetailAddressInfo addressInfo = (MyOrderDetailAddressInfo) model;
                nameView.setText(addressInfo.getName());
                phoneView.setText(addressInfo.getMobile());
                // Each part is trimmed and joined with no separator, and each getter must return
                // non-null. For example, "North ", " Centre" and "1 Main St" become "NorthCentre1
                // Main St".
                String addressStr = addressInfo.getRegion().trim() + addressInfo.getCity().trim() + addressInfo.getStreet().trim();
                addressView.setText(addressStr);

            }
        }
    }

}
