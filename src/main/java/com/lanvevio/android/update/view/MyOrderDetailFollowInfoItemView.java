/*
 * An order-detail row that inflates the follow-info layout into a full-width container and
 * remembers the wrapper item passed to setItemData. It binds nothing to child views and adds no
 * listeners beyond those of BaseMyOrderItemView.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderWrapperItem;

/**
 * 跟单信息
 */

public class MyOrderDetailFollowInfoItemView extends BaseMyOrderItemView {

    /**
     * 构造函数
     *
     * @param context context
     */
    public MyOrderDetailFollowInfoItemView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public MyOrderDetailFollowInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public MyOrderDetailFollowInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout's root must be a RelativeLayout for this cast. Inflating with attachToRoot
        // false lets addView attach it once with full-width, wrap-content parameters.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_follow_info_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void applySize() {

    }

    /**
     * A null item is ignored, so the previously stored item stays.
     */
    public void setItemData(MyOrderWrapperItem wrapperItem) {
        if (wrapperItem != null) {
            this.orderItem = wrapperItem;
        }
    }

}
