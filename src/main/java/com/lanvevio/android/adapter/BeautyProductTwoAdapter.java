/*
 * Binds BeautyProductTwo entries into BeautyProductHolder rows, showing either a product card or a
 * "find more" entry in the same holder according to the entry's view type. bindProductTwo picks
 * the branch. Each branch switches productLayout and findMoreLayout so that only its own part is
 * visible, then fills that part. Its click listeners pass the view, position and entry to the
 * inherited twoListener when one is set.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;

import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.util.PriceUtil;

public class BeautyProductTwoAdapter extends BeautyProductAdapter2 {
 	
    public BeautyProductTwoAdapter(Context context) {
        super(context);
    }
    
    /**
     * Overrides the BeautyProductAdapter2 hook. A null entry leaves the holder untouched. Any view
     * type other than the two named constants falls back to the product layout, so an unknown type
     * still renders as a product.
     */
    @Override
    protected void bindProductTwo (BeautyProductHolder holder, BeautyProductTwo productTwo, int position){
        if (productTwo == null) {
            return;
        }
        switch (productTwo.getViewType()) {
            case VIEW_TPYE_PRODUCT:
                bindProduct(holder, position, productTwo);
                break;
            case VIEW_TPYE_FIND_MORE:
                bindFindMore(holder, position, productTwo);
                break;
            default:
                bindProduct(holder, position, productTwo);
                break;
        }
    }
    
    private void bindProduct(BeautyProductHolder holder, final int position, final BeautyProductTwo info) {
        // Both layouts are set on every bind because holders are reused. Without the GONE here, a
        // holder last used for "find more" would keep that layout visible beside the product.
        holder.productLayout.setVisibility(View.VISIBLE);
        holder.findMoreLayout.setVisibility(View.GONE);
        ImageLoader2.loadImage(info.getProductImgUrl(),
                holder.imageView  , ImageOptions2.loadingListOptions1);
        holder.englishNameText.setText(info.getBrand());
        holder.chineseNameText.setText(info.getProductName());
        // Hands the four price views, the item's price, market price and item price to PriceUtil.
        // The fifth view slot is passed as null and one text argument as an empty string.
        PriceUtil.Companion.setPriceViewStates(holder.newCustomerPriceText,
                holder.priceText,
                holder.vipPriceText,
                holder.marketPriceText,
                null,
                info.getPrice(),
                info.getMarketPrice(),
                "",
                info.getItemPrice(),
                true);

        // The image and the rest of the row report different callbacks: an image tap calls
        // onTwoButtonClick and a row tap calls onTwoItemClick. position and info are captured
        // final, so each tap reports the values from the latest bind of this holder.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoListener != null) {
                    twoListener.onTwoButtonClick(v, position, info);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (twoListener != null) {
                    twoListener.onTwoItemClick(view, position, info);
                }
            }
        });
    }
    
    private void bindFindMore(BeautyProductHolder holder, final int position, final BeautyProductTwo info) {
        holder.productLayout.setVisibility(View.GONE);
        holder.findMoreLayout.setVisibility(View.VISIBLE);
        // Taps on the find-more layout call onTwoExtraClick with this entry and position.
        // twoListener is read at tap time, so it can be set after binding.
        holder.findMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twoListener != null) {
                    twoListener.onTwoExtraClick(v, position, info);
                }
            }
        });
    }
    
}
