/*
 * Renders one product row of an order list. initViews inflates the row layout into the inherited
 * container and caches its child views. setupListeners sends a tap on the row to the shared click
 * listener. setItemData fills the views from a wrapper item whose inner model is a
 * MyOrderProductInfo and stores that item in orderItem, which the tap handler reads. A tap
 * therefore does nothing until setItemData has received a non-null item. The color, size and price
 * fields reset both their text and their visibility on each call, so a reused row shows nothing
 * left over from a previous product.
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
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.view.MidLineTextView;

public class MyOrderProductInfoItemView extends BaseMyOrderItemView {

    protected View topLine;

    protected RelativeLayout imageLayout;
    protected EnhancedImageView productImage;
    protected ImageView gwpImage;

    protected TextView brandNameText;
    protected TextView productNameText;
    protected TextView colorText;
    protected TextView sizeText;
    protected TextView priceText;
    /**
     * Set from the market price in the non-cross-border branch, but setItemData leaves it GONE on
     * every path.
     */
    protected MidLineTextView marketPriceText;
    protected TextView taxText;

    protected TextView productNumberText;
    protected TextView productCodeText;

    public MyOrderProductInfoItemView(Context context) {
        this(context, null);
    }

    public MyOrderProductInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderProductInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated with attachToRoot false so the LinearLayout params below can replace the
        // layout's own before addView; the cast requires the layout root to be a RelativeLayout.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_product_info_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        topLine = container.findViewById(R.id.v_product_info_top_line);

        imageLayout = (RelativeLayout) container.findViewById(R.id.rl_product_info_img);
        productImage = (EnhancedImageView) container.findViewById(R.id.iv_product_info_img);
        gwpImage = (ImageView) container.findViewById(R.id.iv_product_info_gwp_img);

        brandNameText = (TextView) container.findViewById(R.id.tv_product_info_brand_name);
        productNameText = (TextView) container.findViewById(R.id.tv_product_info_product_name);
        colorText = (TextView) container.findViewById(R.id.tv_product_info_product_color);
        sizeText = (TextView) container.findViewById(R.id.tv_product_info_product_size);
        priceText = (TextView) container.findViewById(R.id.tv_product_info_price);
        marketPriceText = (MidLineTextView) container.findViewById(R.id.mtv_product_info_market_price);
        taxText = (TextView) container.findViewById(R.id.tv_product_info_tax);

        productNumberText = (TextView) container.findViewById(R.id.tv_product_info_product_number);
        productCodeText = (TextView) container.findViewById(R.id.tv_product_info_product_code);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener may be unset, and orderItem stays null until setItemData gets a
                // non-null item, so both checks guard the callback.
                if (clickListener != null && orderItem != null) {
                    clickListener.onItemClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void applySize() {
        /**
         * 屏蔽父类逻辑
         */
    }

    /**
     * A null item returns early and leaves the previous data on screen. An item whose inner model
     * is not a MyOrderProductInfo still replaces orderItem but changes no view.
     */
    public void setItemData(MyOrderWrapperItem item) {

        if (item == null) {
            return;
        }
        orderItem = item;

        MyOrderBaseModel model = item.getInnerModel();
        if (model instanceof MyOrderProductInfo) {
            MyOrderProductInfo productInfo = (MyOrderProductInfo) model;

            if (item.isShowItemLine()) {
            } else {
            }

            // The image box takes the row width minus a 30sp margin and scales it as 120 and 160
            // parts of 690. For a 1035 px remainder the box is 180 x 240 px, and for 690 px it is
            // 120 x 160 px. Multiplying before dividing keeps the integer result from truncating
            // early.
            int imageWidth = (width - DimenUtils.sp2px(context, 30.0F)) * 120 / 690;
            int imageHeight = (width - DimenUtils.sp2px(context, 30.0F)) * 160 / 690;
            // The cast requires imageLayout's parent in the inflated layout to be a LinearLayout;
            // any other parent type throws ClassCastException here.
            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            imageLayoutParams.width = imageWidth;
            imageLayoutParams.height = imageHeight;
            imageLayout.setLayoutParams(imageLayoutParams);

            ImageLoader.loadImage(productInfo.getImgUrl(), productImage);

            if ("1".equalsIgnoreCase(productInfo.getIsGwp())) {
            } else {
            }

            brandNameText.setText(productInfo.getBrandName());

            // When isGwp equals "1" in any case, the my_order_gwp_tip string is put in front of
            // the product name; otherwise the bare name is shown.
            if ("1".equalsIgnoreCase(productInfo.getIsGwp())) {
                productNameText.setText(context.getString(R.string.my_order_gwp_tip) + productInfo.getProductName());
            } else {
                productNameText.setText(productInfo.getProductName());
            }

            // A missing color or size uses INVISIBLE, so its slot keeps its space and the
            // neighbouring views stay in place. A missing price uses GONE further down and frees
            // its space instead.
            if (TextUtils.isEmpty(productInfo.getColor())) {
                colorText.setText("");
                colorText.setVisibility(View.INVISIBLE);
            } else {
                colorText.setText(productInfo.getColor());
                colorText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(productInfo.getSize())) {
                sizeText.setText("");
                sizeText.setVisibility(View.INVISIBLE);
            } else {
                sizeText.setText(productInfo.getSize());
                sizeText.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(productInfo.getPrice())) {
                priceText.setText("");
                priceText.setVisibility(View.GONE);
            } else {
                // The raw price string is passed as the format argument of common_price_symbol;
                // the view is only shown when that string is non-empty.
                priceText.setText(context.getString(R.string.common_price_symbol, productInfo.getPrice()));
                priceText.setVisibility(View.VISIBLE);
            }

            // Cross-border items show a tax line in place of the market price. A tax that
            // DimenUtils.isEmptyOrZero reports as empty or zero gets the non-tariff text;
            // otherwise the amount goes into my_order_tax.
            if (item.isCrossBorder()) {
                marketPriceText.setVisibility(View.GONE);
                taxText.setVisibility(View.VISIBLE);

                if (DimenUtils.isEmptyOrZero(productInfo.getTax())) {
                    taxText.setText(context.getString(R.string.merchandise_non_tariff));
                } else {
                    taxText.setText(context.getString(R.string.my_order_tax, productInfo.getTax()));
                }
            } else {
                marketPriceText.setVisibility(View.GONE);
                // The market price text is filled only when it is present and the item is not
                // flagged isGwp "1". Otherwise it is cleared, so a reused view holds no stale
                // value.
                if (!TextUtils.isEmpty(productInfo.getMarketPrice()) && !"1".equalsIgnoreCase(productInfo.getIsGwp())) {
                    marketPriceText.setText(context.getString(R.string.common_price_symbol, productInfo.getMarketPrice()));
                } else {
                    marketPriceText.setText("");
                }
                taxText.setVisibility(View.GONE);
            }

            // Quantity is shown as "X" followed by getProductNum, for example "X2"; the code goes
            // into the my_order_product_code format.
            productNumberText.setText("X" + productInfo.getProductNum());
            productCodeText.setText(context.getString(R.string.my_order_product_code, productInfo.getGlsCode()));
        }
    }

}
