/*
 * Binds a horizontal row of HomePageProduct tiles. getView inflates or reuses a row, caches its
 * child views in a ProductViewHolder stored as the view tag, and passes the item to bindProduct.
 * bindProduct sizes the image box from the width and height given through the two setters, and
 * gives only the first tile a left margin. For an ordinary product it shows the picture, brand,
 * name and prices; for an item whose isViewTypeMore is true it shows a separate "more" image
 * instead. Taps on either image go to the single OnProductClickListener, which is read at click
 * time, so it may be set or replaced at any point.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.view.MidLineTextView;

public class CrazyBuyProductAdapter extends BaseListAdapter {
    /**
     * Pixel size applied to each tile's image box on every bind. Both stay 0 until the setters
     * run, so they should be set before the list is laid out.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public CrazyBuyProductAdapter(Context context) {
        super(context);
    }

    protected OnProductClickListener listener;

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        if (null == convertView) {
            // A new row builds its holder once here. Recycled rows reuse the tag, so findViewById
            // runs only once per inflated view.
            convertView = inflater.inflate(R.layout.item_today_crazy_buy_product, null);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        Object object = items.get(position);
        // Items that are not a HomePageProduct are skipped, so such a row keeps whatever its
        // recycled view last showed.
        if (object instanceof HomePageProduct) {
            bindProduct(holder, position, (HomePageProduct) object);
        }
        return convertView;
    }

    private void bindProduct(final ProductViewHolder holder, final int position, final HomePageProduct product) {
        if (null == holder || null == product) {
            return;
        }
        // The params object is changed in place and then set back so the new size triggers a
        // layout pass. This runs on every bind because the setters may have changed the size after
        // rows were created.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        imageLayoutParams.width = mItemWidth;
        imageLayoutParams.height = mItemHeight;
        holder.imageLayout.setLayoutParams(imageLayoutParams);

        // Both branches write the margin because rows are recycled: a view that once held position
        // 0 would keep its 15dp margin without the reset to 0.
        if (position == 0) {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentLayoutParams.leftMargin = CommonUtils2.dpToPx(context, 15f);
            holder.contentLayout.setLayoutParams(contentLayoutParams);
        } else {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentLayoutParams.leftMargin = 0;
            holder.contentLayout.setLayoutParams(contentLayoutParams);
        }
        LinearLayout.LayoutParams imageMoreLayoutParams = (LinearLayout.LayoutParams) holder.imageMoreLayout.getLayoutParams();
        imageMoreLayoutParams.width = mItemWidth;
        holder.imageMoreLayout.setLayoutParams(imageMoreLayoutParams);
        holder.brandText.setText(product.getBrandName());
        holder.productNameText.setText(product.getProductName());
        // Both prices use the same format string resource, with the raw value as its argument.
        holder.priceText.setText(context.getString(R.string.common_price_symbol, product.getPrice()));
        holder.marketPriceText.setText(context.getString(R.string.common_price_symbol, product.getMarketPrice()));
        // The texts set just above are cleared here, so a "more" tile shows only the more image,
        // at the full item width.
        if (product.isViewTypeMore()) {
            holder.contentLayout.setVisibility(View.GONE);
            holder.brandText.setText("");
            holder.productNameText.setText("");
            holder.priceText.setText("");
            holder.marketPriceText.setText("");
            ImageLoader2.loadImage("", holder.image);
            holder.image.setVisibility(View.GONE);
            holder.imageMoreLayout.setVisibility(View.VISIBLE);
            holder.imageMoreView.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadImage(product.getPicUrl(), holder.image, ImageOptions2.newMemberBgOptions2);
            holder.imageMoreLayout.setVisibility(View.GONE);
            holder.imageMoreView.setVisibility(View.GONE);
        }
        // Listeners are set on every bind so the captured position and product match the item now
        // shown, not the one the recycled view held before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.image, position, product);
                }
            }
        });
        holder.imageMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.imageMoreView, position, product);
                }
            }
        });
    }

    public interface OnProductClickListener {
        void onItemClick(View view, int position, HomePageProduct product);
    }

    /**
     * Caches the child views of one inflated row; it is created only when a new view is inflated.
     */
    class ProductViewHolder {
        View root;
        LinearLayout contentLayout;
        RelativeLayout imageLayout;
        EnhancedImageView image;
        TextView brandText;
        TextView productNameText;
        TextView priceText;
        MidLineTextView marketPriceText;
        RelativeLayout imageMoreLayout;
        EnhancedImageView imageMoreView;

        public ProductViewHolder(View itemView) {
            root = itemView;
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content_layout);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_layout);
            image = (EnhancedImageView) itemView.findViewById(R.id.iv_image);
            brandText = (TextView) itemView.findViewById(R.id.tv_brand);
            productNameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            marketPriceText = (MidLineTextView) itemView.findViewById(R.id.tv_market_price);
            imageMoreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_more_layout);
            imageMoreView = (EnhancedImageView) itemView.findViewById(R.id.iv_image_more);
        }
    }
}
