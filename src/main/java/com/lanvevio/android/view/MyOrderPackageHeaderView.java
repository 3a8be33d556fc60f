/*
 * Shows the header row of one package in an order list. The row carries a package label and a
 * status colour taken from a wrapper item, and taps on it go to the shared click listener.
 * initViews inflates the layout and finds the child views. setupListeners attaches a tap handler
 * to the container that initViews creates, so it must run after initViews. setItemData stores the
 * item in orderItem, which the handler reads, so taps do nothing until an item is bound.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * Header row of one package: a 1-based package number and a status colour.
 */
public class MyOrderPackageHeaderView extends BaseMyOrderItemView {

    protected View topLine;

    protected TextView packageNumberText;

    protected TextView packageStatusText;

    public MyOrderPackageHeaderView(Context context) {
        this(context, null);
    }

    public MyOrderPackageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderPackageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The layout is inflated without attaching and then added by hand, so the LinearLayout
        // params set below are the ones this view uses for it.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_package_header_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        topLine = container.findViewById(R.id.v_package_header_top_line);

        packageNumberText = (TextView) container.findViewById(R.id.tv_package_header_package_number);
        packageStatusText = (TextView) container.findViewById(R.id.tv_package_header_package_status);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // The handler sits on the inflated container rather than on this view, so the whole header
        // row is the tap target.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps report the whole wrapper item through onItemClick.
                if (clickListener != null && orderItem != null) {
                    clickListener.onPackageHeaderClick(v, orderItem);
                }
            }
        });
    }

    /**
     * Left empty so that the base class sizing logic does not run for this row.
     */
    @Override
    public void applySize() {
        /**
         * 屏蔽父类逻辑
         */
    }

    /**
     * Binds one wrapper item. Only an item whose inner model is a package info changes the label
     * and the colour; any other model just replaces orderItem.
     */
    public void setItemData(MyOrderWrapperItem item) {

        // Default colour; the switch below overwrites it in both branches.
        int colorResource = R.color.primary_black;

        // A null item leaves the previous binding unchanged.
        if (item == null) {
            return;
        }
        orderItem = item;

        MyOrderBaseModel model = item.getInnerModel();
        if (model instanceof MyOrderPackageInfo) {
            MyOrderPackageInfo packageInfo = (MyOrderPackageInfo) model;

            if (item.isShowItemLine()) {
            } else {
            }

            // The index is 0-based, so package index 0 is shown as number 1.
            String displayText = context.getString(R.string.my_order_package) + (item.getPackageIndexInOrder() + 1);
            // For example, an item with package index 2 shows the my_order_package string followed
            // by 3.
            packageNumberText.setText(displayText);

            // Only unpaid orders get the tomato red status colour; every other status gets black.
            switch (item.getOrderStatusType()) {
                case ORDER_STATUS_TYPE_PAYMENT:
                    colorResource = R.color.primary_red_tomato;
                    // The colour resource is resolved to a colour value through the context's
                    // Resources before it is applied.
                    packageStatusText.setTextColor(context.getResources().getColor(colorResource));
                    break;
                default:
                    colorResource = R.color.primary_black;
                    packageStatusText.setTextColor(context.getResources().getColor(colorResource));
                    break;
            }
        }
    }

}
