/*
 * Shows a brand's hot products as a row of cards. The image area takes the size given through
 * setWidth and setHeight, the first card gets a 15 dp leading margin, and prices are first laid
 * out by PriceUtil and then narrowed so a card shows either the VIP price or the regular price,
 * never the market price. Taps on the image go to OnHotProductClickListener with the card's
 * position and entity. Only TodaySaleProduct entries are bound.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.ItemPrice;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.PriceUtil;
import com.lanvevio.android.view.MidLineTextView;

public class BrandHotProductAdapter extends BaseListAdapter {
    /**
     * Pixel sizes for the image area; both stay 0 until set, so they must be set before rows are
     * bound for the image area to have a size.
     */
    private int width = 0;
    private int height = 0;
    protected OnHotProductClickListener listener;

    public BrandHotProductAdapter(Context context) {
        super(context);
    }

    public void setWidth(int w) {
        width = w;
    }

    public void setHeight(int h) {
        height = h;
    }

    public void setListener(OnHotProductClickListener l) {
        listener = l;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandHotProductHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_brand_hot_product, null);
            holder = new BrandHotProductHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandHotProductHolder) convertView.getTag();
        }
        // Entries of other types return the row unbound.
        Object item = items.get(position);
        if (item instanceof TodaySaleProduct) {
            bindHotProduct(holder, position, (TodaySaleProduct) item);
        }
        return convertView;
    }

    private void bindHotProduct(BrandHotProductHolder holder, int position, final TodaySaleProduct entity) {
        if (holder != null && entity != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
            // Applied on every bind, so a size changed later takes effect on rows bound
            // afterwards.
            layoutParams.width = width;
            layoutParams.height = height;
            holder.imageLayout.setLayoutParams(layoutParams);
            // The else branch resets the margin to 0 because a recycled view may come from
            // position 0.
            if (position == 0) {
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                contentParams.leftMargin = CommonUtils2.dpToPx(context, 15.0F);
                holder.contentLayout.setLayoutParams(contentParams);
            } else {
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
                contentParams.leftMargin = 0;
                holder.contentLayout.setLayoutParams(contentParams);
            }
            PriceUtil.Companion.setPriceViewStates(holder.newCustomerPriceText, holder.priceText, holder.vipPriceText, holder.marketPriceText, null, entity.getPrice(), entity.getMarketPrice(), "", entity.getItemPrice());
            // Runs after PriceUtil, so it overrides PriceUtil's visibility choices: a VIP-typed
            // price with VIP enabled hides the regular price, otherwise the VIP text is hidden and
            // the regular price forced visible. getItemPrice() must be non-null here.
            if (entity.getItemPrice().getItemPriceType() == ItemPrice.Companion.getTYPE_VIP()
                    && entity.getItemPrice().isVipPriceEnable()) {
                holder.priceText.setVisibility(View.GONE);
            } else {
                holder.vipPriceText.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
            }
            // The market price is hidden in every case, whatever PriceUtil set.
            holder.marketPriceText.setVisibility(View.GONE);
            ImageLoader2.loadImage(entity.getPicUrl(), holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the image view rather than the view passed to onClick; position
                        // and entity are the ones captured at this bind.
                        listener.onHotProductClick(holder.image, position, entity);
                    }
                }
            });
        }
    }

    public interface OnHotProductClickListener {
        void onHotProductClick(View view, int position, TodaySaleProduct entity);
    }

    class BrandHotProductHolder {
        View itemView;
        LinearLayout contentLayout;
        RelativeLayout imageLayout;
        EnhancedImageView image;
        TextView brandText;
        TextView productNameText;
        TextView newCustomerPriceText;
        TextView priceText;
        TextView vipPriceText;
        MidLineTextView marketPriceText;

        public BrandHotProductHolder(View view) {
            itemView = view;
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content_layout);
            imageLayout = (RelativeLayout) view.findViewById(R.id.rl_image_layout);
            image = (EnhancedImageView) view.findViewById(R.id.iv_image);
            brandText = (TextView) view.findViewById(R.id.tv_brand);
            productNameText = (TextView) view.findViewById(R.id.tv_product_name);
            newCustomerPriceText = (TextView) view.findViewById(R.id.tv_new_customer_price);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            vipPriceText = (TextView) view.findViewById(R.id.tv_vip_price);
            marketPriceText = (MidLineTextView) view.findViewById(R.id.tv_market_price);
        }
    }
}
