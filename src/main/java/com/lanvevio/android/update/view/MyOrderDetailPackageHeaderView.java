/*
 * Renders the package-level header of the order detail page: a title naming the sales-order type,
 * plus a numbered package label for split orders. initViews inflates the layout and caches the
 * content row, icon and title; no click handlers are added. setItemData first adjusts the row's
 * top margin by the package's position in the order. Then, for package-level inner models, it
 * builds the title.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.DimenUtils;

/**
 * 订单详情页统一"包裹层"标头Layout，销售单类型，编号
 */
public class MyOrderDetailPackageHeaderView extends BaseMyOrderItemView {

    protected RelativeLayout contentContainer;
    protected ImageView packageImage;
    protected TextView packageTitle;

    public MyOrderDetailPackageHeaderView(Context context) {
        this(context, null);
    }

    public MyOrderDetailPackageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailPackageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_package_header_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        contentContainer = (RelativeLayout) container.findViewById(R.id.rl_package_header_package_content);
        packageImage = (ImageView) container.findViewById(R.id.iv_package_header_package_image);
        packageTitle = (TextView) container.findViewById(R.id.tv_package_header_package_title);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void applySize() {
    }

    /**
     * Null input leaves the previous binding. The margin is changed on the layout params already
     * held by contentContainer, which are then set again so the change takes effect. The package
     * at index 0 gets 20dp and any later one gets 15dp, converted to pixels by DimenUtils.dip2px.
     */
    public void setItemData(MyOrderWrapperItem orderItem) {
        if (orderItem == null) return;

        this.orderItem = orderItem;

        // 第一个包裹的上边距更大
        RelativeLayout.LayoutParams contentLayout = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
        if (orderItem.getPackageIndexInOrder() == 0) {
            contentLayout.topMargin = DimenUtils.dip2px(context, 20.0f);
        } else {
            contentLayout.topMargin = DimenUtils.dip2px(context, 15.0f);
        }
        contentContainer.setLayoutParams(contentLayout);

        MyOrderBaseModel inner = orderItem.getInnerModel();
        if (inner instanceof MyOrderDetailPackageInfo) {
            MyOrderDetailPackageInfo packageInfo = (MyOrderDetailPackageInfo) inner;

            // 当订单被发货拆分后才有包裹名称概念
            if (orderItem.isSplitOrder()) {
                packageImage.setVisibility(View.VISIBLE);
                String orderNo = context.getString(R.string.my_order_package) + (orderItem.getPackageIndexInOrder() + 1);
                String soType = MyOrderBaseModel.SoType.getSoType(Integer.valueOf(packageInfo.getSoType())).getName();
                packageTitle.setText(soType + "-" + orderNo);
            } else {
                packageImage.setVisibility(View.GONE);
                String soType = MyOrderBaseModel.SoType.getSoType(Integer.valueOf(packageInfo.getSoType())).getName();
                packageTitle.setText(soType);
            }
        }
    }
}
