/*
 * Replaces BeautyProductAdapter2's row binding for product lists. It loads the picture, sets the
 * brand and name, and hands the price views and values to PriceUtil. An image tap maps to
 * onProductButtonClick and a row tap to onProductClick on the inherited listener.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;

import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.util.PriceUtil;

/**
 * Description: 商品列表适配器
 */

public class ProductAdapter extends BeautyProductAdapter2 {

    public ProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindProduct(BeautyProductHolder holder, final BeautyProduct product, final int position) {
        // A null holder or product leaves the row unchanged.
        if (holder == null || product == null) return;

        ImageLoader2.loadImage(product.getPicUrl(), holder.imageView, ImageOptions2.loadingListOptions1);
        holder.englishNameText.setText(product.getBrandName());
        holder.chineseNameText.setText(product.getProductName());
        PriceUtil.Companion.setPriceViewStates(holder.newCustomerPriceText, holder.priceText, holder.vipPriceText, holder.marketPriceText,
                null, product.getPrice(), product.getMarketPrice(), "", product.getItemPrice(), true);

        // Listeners are replaced on each bind so recycled rows report the current position and
        // product. Taps are dropped while the listener is null.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductButtonClick(v, position, product);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(v, position, product);
                }
            }
        });
    }
}
