/*
 * Item view for a section of the order detail screen. It inflates its layout into rootView and
 * adds it at full width with wrapped height. It binds no fields from the data and adds no click
 * handling beyond what the base class sets up.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 我的订单-详情-跟进订单
 */
public class MyOrderDetailFollowInfoItemView extends BaseMyOrderItemView {

    public MyOrderDetailFollowInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailFollowInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false and added by hand, so the layout params set just below
        // are the ones the parent uses.
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_my_order_detail_follow_info_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void onRecycle() {

    }

    /**
     * A null bean is ignored and the previous orderItem stays; no child views are updated.
     */
    public void setItemData(MyOrderWrapperItem bean) {
        if (bean != null) {
            orderItem = bean;
        }
    }
}
