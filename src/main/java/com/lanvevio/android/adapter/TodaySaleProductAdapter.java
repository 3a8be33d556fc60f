/*
 * Binds a horizontal row of TodaySaleProduct tiles through a ProductViewHolder cached as each
 * row's tag. bindProduct sizes the image box from the width and height given by the setters, and
 * gives only the first tile a left margin. It fills the brand and name, lets PriceUtil set the
 * four price views, then resizes part of the new-customer price text and loads the picture. Only
 * the image is clickable, and the listener is read at click time.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.PriceUtil;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.MidLineTextView;

/**
 * Same layout rules as CrazyBuyProductAdapter, but prices go through PriceUtil and there
 * is no "more" tile.
 */
public class TodaySaleProductAdapter extends BaseListAdapter {
    protected OnProductClickListener listener;
    /**
     * Applied to the image box on each bind; both stay 0 until the setters run.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;

    public TodaySaleProductAdapter(Context context) {
        super(context);
    }

    public void setItemWidth(int itemWidth) {
        mItemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        if (null == convertView) {
            // Inflated against the parent without attaching, so the row's root layout params come
            // from the layout file. The holder is built once per new view.
            convertView = inflater.inflate(R.layout.item_home_page_tody_sale_product, parent, false);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        Object object = items.get(position);
        // Other item types are skipped, and the row keeps what its recycled view last showed.
        if (object instanceof TodaySaleProduct) {
            bindProduct(holder, position, (TodaySaleProduct) object);
        }
        return convertView;
    }

    private void bindProduct(final ProductViewHolder holder, final int position, final TodaySaleProduct product) {
        if (null == holder || null == product) {
            return;
        }
        // Changed in place and set back on every bind, because the size setters may be called
        // after rows already exist.
        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        imageLayoutParams.width = mItemWidth;
        imageLayoutParams.height = mItemHeight;
        holder.imageLayout.setLayoutParams(imageLayoutParams);

        // Both branches set the margin, so a recycled view that was once the first tile loses its
        // 15dp margin.
        if (position == 0) {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentLayoutParams.leftMargin = CommonUtils2.dpToPx(context, 15f);
            holder.contentLayout.setLayoutParams(contentLayoutParams);
        } else {
            LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            contentLayoutParams.leftMargin = 0;
            holder.contentLayout.setLayoutParams(contentLayoutParams);
        }
        holder.brandText.setText(product.getBrandName());
        holder.productNameText.setText(product.getProductName());
        // PriceUtil receives all four price views together with the price, market price and item
        // price, and sets their states in a single call.
        PriceUtil.Companion.setPriceViewStates(holder.newCustomerPriceText, holder.priceText, holder.vipPriceText,
                holder.marketPriceText, null, product.getPrice(), product.getMarketPrice(), "",
                product.getItemPrice(), true);
        // Must run after PriceUtil, because it reads the text PriceUtil just put into the
        // new-customer view and resizes part of it relative to the rest.
        ToastUtil.setRelativeTextSize(holder.newCustomerPriceText, holder.newCustomerPriceText.getText().toString(),
                0.71428573F, true);
        // No visibility change is needed here, since every item shows its picture.
        ImageLoader2.loadImage(product.getPicUrl(), holder.image, ImageOptions2.loadingListOptions1);
        // Set on every bind so the captured position and product follow the item shown. A listener
        // set later still applies, because it is checked at click time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder.image, position, product);
                }
            }
        });
    }

    public interface OnProductClickListener {
        void onItemClick(View view, int position, TodaySaleProduct product);
    }

    /**
     * Caches the child views of one inflated row, including the new-customer and VIP price views.
     */
    class ProductViewHolder {
        View root;
        LinearLayout contentLayout;
        RelativeLayout imageLayout;
        EnhancedImageView image;
        TextView brandText;
        TextView productNameText;
        TextView newCustomerPriceText;
        TextView priceText;
        TextView vipPriceText;
        MidLineTextView marketPriceText;

        public ProductViewHolder(View itemView) {
            root = itemView;
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content_layout);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_image_layout);
            image = (EnhancedImageView) itemView.findViewById(R.id.iv_image);
            brandText = (TextView) itemView.findViewById(R.id.tv_brand);
            productNameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            newCustomerPriceText = (TextView) itemView.findViewById(R.id.tv_new_customer_price);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            vipPriceText = (TextView) itemView.findViewById(R.id.tv_vip_price);
            marketPriceText = (MidLineTextView) itemView.findViewById(R.id.tv_market_price);
        }
    }
}
