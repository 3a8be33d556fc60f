/*
 * Shows the recipient's name, phone and address for an order. initViews inflates the layout and
 * finds the three text views, setupListeners forwards taps on the row, and setItemData fills the
 * text from the item's inner model. The text is filled only when the inner model is an address
 * model.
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
import com.lanvevio.android.entity.MyOrderDetailAddressInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 我的订单-详情-收货人信息
 */
public class MyOrderDetailOrderAddressItemView extends BaseMyOrderItemView {
    /**
     * These text views are null until initViews has run, and setItemData relies on them.
     */
    protected TextView personNameView; //收件人姓名
    protected TextView phoneView; //收件人手机号
    protected TextView addressView; //收件人地址

    public MyOrderDetailOrderAddressItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailOrderAddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_my_order_detail_order_address_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        personNameView = (TextView) rootView.findViewById(R.id.tv_order_address_person_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_order_address_person_phone);
        addressView = (TextView) rootView.findViewById(R.id.tv_order_address_person_address);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Taps on any part of the row go to onGroupingButtonClick with the bound item; nothing
        // happens when there is no listener or no item has been set yet.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onGroupingButtonClick(view, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {

    }

    /**
     * A null bean leaves everything unchanged. If the inner model is not an address model, the
     * item is still stored but the text views keep their earlier values.
     */
    public void setItemData(MyOrderWrapperItem bean) {
        if (bean != null) {
            orderItem = bean;
        } else {
            return;
        }
        MyOrderBaseModel innerModel = bean.getInnerModel();
        if (innerModel instanceof MyOrderDetailAddressInfo) {
            MyOrderDetailAddressInfo info = (MyOrderDetailAddressInfo) innerModel;

            personNameView.setText(info.getName());
            phoneView.setText(info.getMobile());
            // The three parts are trimmed and joined with no separator, so " A " + "B" + "C "
            // gives "ABC".
            String address = info.getRegion().trim() + info.getCity().trim() + info.getStreet().trim();
            addressView.setText(address);
        }
    }
}
