/*
 * Binds TodaySaleProduct items into rows with an image, brand, name, price and market price, and
 * forwards image taps and row taps to an optional listener. getView reuses the tagged holder of a
 * recycled view and only binds items of that type; other items leave the row as last bound.
 * bindItem is protected, so a subclass can change how a row is filled while keeping the recycling
 * in getView.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.home.R;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * Description: 跨境商品适配器
 */

public class CrossBorderProductAdapter extends BaseListAdapter {
    /**
     * Checked for null on each tap, so it may be set after rows are bound.
     */
    protected CrossBorderClickListener listener;

    public CrossBorderProductAdapter(Context context) {
        super(context);
    }

    public void setListener(CrossBorderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CrossBorderViewHolder holder = null;
        // Inflated once per new view; the holder tag saves later lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.item_home_page_cross_border_product, null);
            holder = new CrossBorderViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CrossBorderViewHolder) view.getTag();
        }

        final Object object = items.get(position);
        if (object instanceof TodaySaleProduct) {
            final TodaySaleProduct product = (TodaySaleProduct) object;
            bindItem(holder, product, position);
        }
        return view;
    }

    protected void bindItem(CrossBorderViewHolder holder, final TodaySaleProduct product, final int position) {
        if (holder == null || product == null) return;
        ImageLoader2.loadImage(product.getPicUrl(), holder.productImage, ImageOptions2.loadingListOptions4);
        holder.englishName.setText(product.getBrandName());
        holder.chineseName.setText(product.getProductName());
        // Both prices go through the same format resource, which takes the raw value as its one
        // argument.
        holder.price.setText(context.getString(R.string.common_price_symbol, product.getPrice()));
        holder.marketPrice.setText(context.getString(R.string.common_price_symbol, product.getMarketPrice()));

        // Reset on every bind so the captured position and product match the item now shown. The
        // image listener takes taps on the image itself, and the root listener takes the rest of
        // the row.
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(v, position, product);
                }
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, product);
                }
            }
        });
    }

    /**
     * The position passed is the adapter index captured at bind time.
     */
    public interface CrossBorderClickListener {
        void onItemClick(View view, int position, TodaySaleProduct product);

        void onImageClick(View view, int position, TodaySaleProduct product);
    }

    /**
     * Holds the row's views, looked up once from the inflated root.
     */
    class CrossBorderViewHolder {
        View root;
        LinearLayout itemLayout;
        EnhancedImageView productImage;
        TextView englishName;
        TextView chineseName;
        TextView price;
        TextView marketPrice;
        RelativeLayout findMoreLayout;

        public CrossBorderViewHolder(View root) {
            this.root = root;
            itemLayout = (LinearLayout) root.findViewById(R.id.ll_product_item);
            productImage = (EnhancedImageView) root.findViewById(R.id.iv_product_image);
            englishName = (TextView) root.findViewById(R.id.tv_english_name);
            chineseName = (TextView) root.findViewById(R.id.tv_chinese_name);
            price = (TextView) root.findViewById(R.id.tv_price);
            marketPrice = (TextView) root.findViewById(R.id.tv_market_price);
            findMoreLayout = (RelativeLayout) root.findViewById(R.id.rl_find_more_item);
        }
    }
}
