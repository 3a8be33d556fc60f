/*
 * Binds each star-pick product from the inherited item list into a recycled row. The row shows an
 * image, the describe text, the brand, the name and the prices, and taps go to an optional
 * listener. getView reuses the tagged StarPickViewHolder when the list hands back a view, casts
 * the item at the position to BeautyStarProduct and passes both to bindItem. bindItem rewrites
 * every field and both click listeners on each call, so a recycled row never keeps the previous
 * product's data or callbacks.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.BeautyStarProduct;
import com.lanvevio.android.home.R;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.PriceUtil;
import com.lanvevio.android.view.MidLineTextView;

/**
 * Description: 美妆时尚-星品推荐适配器
 */

public class BeautyStarPicksAdapter extends BaseListAdapter {
    /**
     * May stay null. Both click handlers check it on each tap, so it can be set or replaced after
     * rows are bound.
     */
    protected StarProductClickListener clickListener;

    public BeautyStarPicksAdapter(Context context) {
        super(context);
    }

    public void setClickListener(StarProductClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        StarPickViewHolder holder = null;
        // A null view means there is nothing to recycle, so the row is inflated once and its
        // holder is stored as the tag; later calls then skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_star_picks, null);
            holder = new StarPickViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (StarPickViewHolder) view.getTag();
        }
        // The cast is unchecked, so every item must be a BeautyStarProduct.
        final BeautyStarProduct starProduct = (BeautyStarProduct) items.get(position);
        bindItem(holder, starProduct, position);
        return view;
    }

    private void bindItem(StarPickViewHolder holder, final BeautyStarProduct starProduct, final int position) {
        // A null holder or product leaves the row as it was last bound.
        if (holder == null || starProduct == null) return;

        ImageLoader2.loadImage(starProduct.getProductImgUrl(), holder.productImage, ImageOptions2.eventBgOptions3);
        holder.recommendReason.setText(starProduct.getDescribe());
        holder.englishName.setText(starProduct.getBrand());
        holder.chineseName.setText(starProduct.getProductName());
        // The four price views and the product's price, market price and item price go to
        // PriceUtil in one call, with null for the fifth view and an empty string between the
        // values.
        PriceUtil.Companion.setPriceViewStates(holder.newCustomerPrice, holder.price, holder.vipPrice, holder.marketPrice, null,
                starProduct.getPrice(), starProduct.getMarketPrice(), "", starProduct.getItemPrice());

        // The image's own listener takes taps on the image, so onImageClick and onItemClick fire
        // for different areas of the same row. The position and product are captured fresh on each
        // bind.
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(v, position, starProduct);
                }
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position, starProduct);
                }
            }
        });
    }

    /**
     * Caches the row's child views, looked up once from the inflated root.
     */
    class StarPickViewHolder {
        View root;
        EnhancedImageView productImage;
        TextView recommendReason;
        TextView englishName;
        TextView chineseName;
        TextView newCustomerPrice;
        TextView price;
        TextView vipPrice;
        MidLineTextView marketPrice;

        public StarPickViewHolder(View root) {
            this.root = root;
            productImage = (EnhancedImageView) root.findViewById(R.id.iv_product_image);
            recommendReason = (TextView) root.findViewById(R.id.tv_recommend_reason);
            englishName = (TextView) root.findViewById(R.id.tv_english_name);
            chineseName = (TextView) root.findViewById(R.id.tv_chinese_name);
            newCustomerPrice = (TextView) root.findViewById(R.id.tv_new_customer_price);
            price = (TextView) root.findViewById(R.id.tv_price);
            vipPrice = (TextView) root.findViewById(R.id.tv_vip_price);
            marketPrice = (MidLineTextView) root.findViewById(R.id.tv_market_price);
        }
    }

    /**
     * Implemented by the host. The position passed is the adapter index captured when the row was
     * bound.
     */
    public interface StarProductClickListener {
        void onItemClick(View view, int position, BeautyStarProduct product);

        void onImageClick(View view, int position, BeautyStarProduct product);
    }
}
