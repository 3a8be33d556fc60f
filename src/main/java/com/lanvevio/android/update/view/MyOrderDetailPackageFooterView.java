/*
 * Renders the package-level footer of the order detail page, showing the merchandise subtotal,
 * discount and shipping fee. initViews inflates the layout into the inherited container and caches
 * the rows; no click handlers are added. setItemData sets the bottom divider from the wrapper
 * item. For package-level inner models it fills in the amounts, prefixing charges with "+ " and
 * the discount with "- ", each formatted through the common_price_symbol string. Tax, balance and
 * should-pay rows are hidden for every package.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.DimenUtils;

/**
 * 订单详情页统一"包裹层"标尾Layout,小计,物流费,优惠等
 */
public class MyOrderDetailPackageFooterView extends BaseMyOrderItemView {

    protected RelativeLayout subtotalContainer;
    protected TextView subtotalText;
    protected TextView taxFeeText;

    protected RelativeLayout discountContainer;
    protected TextView discountText;

    protected RelativeLayout logisticsFeeContainer;
    protected TextView logisticsFeeText;

    protected RelativeLayout balanceContainer;
    protected TextView balanceText;

    protected RelativeLayout shouldPayContainer;
    protected TextView shouldPayText;

    protected View bottomLine;

    public MyOrderDetailPackageFooterView(Context context) {
        this(context, null);
    }

    public MyOrderDetailPackageFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailPackageFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_package_footer_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        subtotalContainer = (RelativeLayout) container.findViewById(R.id.rl_package_footer_merchandise_subtotal);
        subtotalText = (TextView) container.findViewById(R.id.tv_package_footer_merchandise_subtotal);
        taxFeeText = (TextView) container.findViewById(R.id.tv_package_footer_tax_fee);

        discountContainer = (RelativeLayout) container.findViewById(R.id.rl_package_footer_discount);
        discountText = (TextView) container.findViewById(R.id.tv_package_footer_discount);

        logisticsFeeContainer = (RelativeLayout) container.findViewById(R.id.rl_package_footer_logistics_fee);
        logisticsFeeText = (TextView) container.findViewById(R.id.tv_package_footer_logistics_fee);

        balanceContainer = (RelativeLayout) container.findViewById(R.id.rl_package_footer_balance);
        balanceText = (TextView) container.findViewById(R.id.tv_package_footer_balance);

        shouldPayContainer = (RelativeLayout) container.findViewById(R.id.rl_package_footer_should_pay);
        shouldPayText = (TextView) container.findViewById(R.id.tv_package_footer_should_pay);

        bottomLine = container.findViewById(R.id.v_package_footer_bottom_line);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    public void applySize() {
    }

    /**
     * Null input is ignored. The divider is set before the inner-model check, so it updates for
     * every item, while the amounts change only for package-level models.
     */
    public void setItemData(MyOrderWrapperItem orderItem) {
        if (orderItem == null) return;

        this.orderItem = orderItem;

        // 是否显示底部分隔条
        if (orderItem.isShowItemLine()) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }

        MyOrderBaseModel inner = orderItem.getInnerModel();
        if (inner instanceof MyOrderDetailPackageInfo) {
            MyOrderDetailPackageInfo packageInfo = (MyOrderDetailPackageInfo) inner;

            // 小计可能带括号后缀,只显示括号前的金额
            String subTotalRaw = packageInfo.getSubtotal();
            // For a subtotal such as "12.50(x)", the '(' sits at index 5, so substring(0, 5)
            // yields "12.50". Without a '(', the whole value is shown. A null or empty subtotal
            // leaves the text as it was.
            if (!TextUtils.isEmpty(subTotalRaw)) {
                int index = subTotalRaw.indexOf("(");
                if (index >= 0) {
                    subtotalText.setText("+ " + context.getString(R.string.common_price_symbol, subTotalRaw.substring(0, index)));
                } else {
                    subtotalText.setText("+ " + context.getString(R.string.common_price_symbol, packageInfo.getSubtotal()));
                }
            }
            // DimenUtils.isEmptyAmount decides whether the discount row appears at all. When it
            // appears, the discount is prefixed with "- ".
            if (DimenUtils.isEmptyAmount(packageInfo.getDiscount())) {
                discountContainer.setVisibility(View.GONE);
            } else {
                discountContainer.setVisibility(View.VISIBLE);
                discountText.setText("- " + context.getString(R.string.common_price_symbol, packageInfo.getDiscount()));
            }

            // The shipping row is shown without any check on the amount.
            logisticsFeeContainer.setVisibility(View.VISIBLE);
            logisticsFeeText.setText("+ " + context.getString(R.string.common_price_symbol, packageInfo.getShippingAmount()));

            taxFeeText.setVisibility(View.GONE);
            balanceContainer.setVisibility(View.GONE);
            shouldPayContainer.setVisibility(View.GONE);
        }
    }

}
