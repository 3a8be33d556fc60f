/*
 * Renders one product line of an order detail screen. initViews inflates the layout and binds its
 * child views, setupListeners forwards taps on the return button and on the whole row to the
 * shared clickListener, and setItemData fills the views from a MyOrderWrapperItem whose inner
 * model is a MyOrderDetailProductInfo. The wrapped item is kept in orderItem, and both listeners
 * pass it back, so taps are dropped until setItemData has received non-null data.
 * Gift-with-purchase rows, marked by an isGwp of "1", get a name prefix, no tag price text and no
 * return button. Cross-border orders show the tax line in place of the tag price.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailProductInfo;
import com.lanvevio.android.entity.MyOrderDetailSizeInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.util.ImageLoader;
import com.lanvevio.android.view.MidLineTextView;

/**
 * 订单详情商品信息item
 */
public class MyOrderDetailProductInfoItemView extends BaseMyOrderItemView {

    protected View topLine;
    protected RelativeLayout imageContainer;
    protected EnhancedImageView productImage;
    protected ImageView gwpImage;
    protected TextView brandName;
    protected TextView productName;
    protected TextView productColor;
    protected TextView productSize;
    protected TextView price;
    /**
     * setItemData keeps this view hidden for both order kinds and fills its text only for
     * domestic, non-gift rows.
     */
    protected MidLineTextView marketPrice;      // 吊牌价
    protected TextView tax;                     // 行邮税，跨境订单显示，国内订单隐藏
    protected TextView productNumber;
    protected TextView productCode;
    protected RelativeLayout controlLayout;
    protected RelativeLayout operationLayout;
    protected TextView evaluateButton;          // 评价
    protected TextView findLogisticsButton;     // 查看物流
    protected TextView returnGoodsButton;       // 退货
    protected TextView cancelButton;            // 取消订单
    protected TextView payNowButton;            // 立即支付
    protected View bottomLine;

    public MyOrderDetailProductInfoItemView(Context context) {
        this(context, null);
    }

    public MyOrderDetailProductInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailProductInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // With attachToRoot false, inflate returns the layout's own root, so the RelativeLayout
        // cast applies to that root; it gets explicit LinearLayout params and must be added by
        // hand with addView.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_product_info_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        topLine = container.findViewById(R.id.v_product_info_top_line);
        imageContainer = (RelativeLayout) container.findViewById(R.id.rl_product_info_img);
        productImage = (EnhancedImageView) container.findViewById(R.id.iv_product_info_img);
        gwpImage = (ImageView) container.findViewById(R.id.iv_product_info_gwp_img);
        brandName = (TextView) container.findViewById(R.id.tv_product_info_brand_name);
        productName = (TextView) container.findViewById(R.id.tv_product_info_product_name);
        productColor = (TextView) container.findViewById(R.id.tv_product_info_product_color);
        productSize = (TextView) container.findViewById(R.id.tv_product_info_product_size);
        price = (TextView) container.findViewById(R.id.tv_product_info_price);
        marketPrice = (MidLineTextView) container.findViewById(R.id.mtv_product_info_market_price);
        tax = (TextView) container.findViewById(R.id.tv_product_info_tax);
        productNumber = (TextView) container.findViewById(R.id.tv_product_info_product_number);
        productCode = (TextView) container.findViewById(R.id.tv_product_info_product_code);
        controlLayout = (RelativeLayout) container.findViewById(R.id.rl_product_info_control);
        operationLayout = (RelativeLayout) container.findViewById(R.id.rl_product_info_operation);
        evaluateButton = (TextView) container.findViewById(R.id.tv_product_info_evaluate);
        findLogisticsButton = (TextView) container.findViewById(R.id.tv_product_info_find_logistics);
        returnGoodsButton = (TextView) container.findViewById(R.id.tv_product_info_return_goods);
        cancelButton = (TextView) container.findViewById(R.id.tv_product_info_cancel);
        payNowButton = (TextView) container.findViewById(R.id.tv_product_info_pay_now);
        bottomLine = container.findViewById(R.id.v_product_info_bottom_line);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // This dereferences views bound in initViews, so initViews has to run before
        // setupListeners.
        returnGoodsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderItem is set only by setItemData, so a tap before any data is bound does
                // nothing rather than passing null to the listener.
                if (clickListener != null && orderItem != null) {
                    clickListener.onReturnGoodsClick(v, orderItem);
                }
            }
        });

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

    /**
     * Null data leaves both the views and orderItem unchanged. A wrapper whose inner model is not
     * a MyOrderDetailProductInfo still becomes orderItem, so taps report it, but every view keeps
     * what an earlier call put there.
     */
    public void setItemData(MyOrderWrapperItem data) {
        if (data != null) {
            orderItem = data;

            MyOrderBaseModel innerModel = data.getInnerModel();
            if (innerModel instanceof MyOrderDetailProductInfo) {
                MyOrderDetailProductInfo item = (MyOrderDetailProductInfo) innerModel;

                if (data.isShowItemLine()) {
                }

                // 商品图片
                ImageLoader.loadImage(item.getImgUrl(), productImage);

                if ("1".equalsIgnoreCase(item.getIsGwp())) {
                }

                // 品牌名称
                brandName.setText(item.getBrand());

                // The gift test is a case-insensitive comparison against "1", so a null or any
                // other value counts as a regular product. For a gift, the my_order_gwp_tip string
                // is joined directly in front of the name with no separator.
                if ("1".equalsIgnoreCase(item.getIsGwp())) {
                    productName.setText(context.getString(R.string.my_order_gwp_tip) + item.getName());
                } else {
                    // 商品名称
                    productName.setText(item.getName());
                }

                // 颜色
                if (TextUtils.isEmpty(item.getColor())) {
                    // Text is cleared as well as hidden so that no value from an earlier bind
                    // stays on the view; size and price below follow the same rule.
                    productColor.setText("");
                    productColor.setVisibility(View.GONE);
                } else {
                    productColor.setText(item.getColor());
                    productColor.setVisibility(View.VISIBLE);
                }

                // 尺码
                MyOrderDetailSizeInfo sizeInfo = item.getSize();
                // A missing size object and a size with an empty value are treated alike, and both
                // hide the row.
                if (sizeInfo != null && !TextUtils.isEmpty(sizeInfo.getValue())) {
                    productSize.setText(sizeInfo.getValue());
                    productSize.setVisibility(View.VISIBLE);
                } else {
                    productSize.setText("");
                    productSize.setVisibility(View.GONE);
                }

                // 价格
                if (TextUtils.isEmpty(item.getPrice())) {
                    price.setText("");
                    price.setVisibility(View.GONE);
                } else {
                    // The raw price string is passed as the format argument of
                    // common_price_symbol, so the string resource decides where the symbol sits.
                    price.setText(context.getString(R.string.common_price_symbol, item.getPrice()));
                    price.setVisibility(View.VISIBLE);
                }

                // Cross-border rows show the tax line and never the tag price; domestic rows do
                // the reverse for tax.
                if (data.isCrossBorder()) {
                    // 跨境订单
                    // 吊牌价不显示
                    marketPrice.setVisibility(View.GONE);
                    tax.setVisibility(View.VISIBLE);
                    // When DimenUtils.isEmptyValue reports the tax as empty, the non-tariff text
                    // is shown in place of a formatted amount.
                    if (DimenUtils.isEmptyValue(item.getTax())) {
                        tax.setText(context.getString(R.string.merchandise_non_tariff));
                    } else {
                        tax.setText(context.getString(R.string.my_order_tax, item.getTax()));
                    }
                } else {
                    // 国内订单
                    marketPrice.setVisibility(View.GONE);
                    // Gifts never carry tag price text. For example, isGwp "1" with marketPrice
                    // "899" still clears the text.
                    if (TextUtils.isEmpty(item.getMarketPrice()) || "1".equalsIgnoreCase(item.getIsGwp())) {
                        marketPrice.setText("");
                    } else {
                        marketPrice.setText(context.getString(R.string.common_price_symbol, item.getMarketPrice()));
                    }
                    tax.setVisibility(View.GONE);
                }

                // 商品数量
                productNumber.setText("X" + item.getQty());

                // 商品编号
                productCode.setText(context.getString(R.string.my_order_product_code, item.getGlsCode()));

                // The gift check comes first, so a gift row with isShowRmaApply "1" still hides
                // the return button; only a non-gift row with isShowRmaApply "1" shows it.
                if ("1".equalsIgnoreCase(item.getIsGwp())) {
                    // 赠品状态不显示退货
                    returnGoodsButton.setVisibility(View.GONE);
                } else if ("1".equalsIgnoreCase(item.getIsShowRmaApply())) {
                    // 是否显示退货
                    returnGoodsButton.setVisibility(View.VISIBLE);
                } else {
                    returnGoodsButton.setVisibility(View.GONE);
                }
            }
        }
    }
}
