/*
 * Base adapter for one-column product rows. getView inflates a row or reuses one, and binds image,
 * brand, name and price when the item is a CommonProduct. It then calls two hooks that do nothing
 * here and are overridden by subclasses. Because the hooks run after the common binding on every
 * call, a subclass can overwrite those fields. It can also fill the sold-out image and the price
 * and prepay views that the base never touches. The ViewHolder makes every child view public for
 * that purpose.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.CommonProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * A one-column list of products (image, brand, name, price, the prepay row and the sold-out
 * badge). Subclasses bind their own rows in setViewState and the image's click in
 * setImageClickListener.
 */
public class CommonProductListAdapter extends BaseListAdapter {
    /**
     * The same Context given to the superclass, kept here for subclasses to use.
     */
    protected Context mContext;

    public CommonProductListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when its tag is this ViewHolder. A view with no tag or
        // any other tag is replaced by a freshly inflated row.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.item_common_product_list_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Object item = getItem(position);
        // Items of any other type skip this binding. Their row keeps whatever the recycled view
        // last showed unless a hook sets it.
        if (item instanceof CommonProduct) {
            CommonProduct product = (CommonProduct) item;
            ImageLoader2.loadImage(product.getImageUrl(), holder.productImage, ImageOptions2.loginBgOptions3);
            holder.brandNameTv.setText(product.getBrandName());
            holder.productNameTv.setText(product.getProductName());
            // The price is written as a yen sign plus the raw value, so a price of 199 shows as
            // ¥199.
            holder.priceTv.setText("¥" + product.getPrice());
        }
        // Both hooks run for every position, including items that are not CommonProduct.
        // setViewState comes last, so whatever it sets wins over the fields above.
        setImageClickListener(holder.productImage, position);
        setViewState(convertView, holder, position);
        return convertView;
    }

    /** Binds what a subclass adds to the row; nothing here. */
    public void setViewState(View view, ViewHolder holder, int position) {
    }

    /** What a tap on the image does; nothing here. */
    public void setImageClickListener(EnhancedImageView view, int position) {
    }

    /**
     * Holds every view of item_common_product_list_row, looked up once per inflated row. itemView
     * is the row itself.
     */
    public static class ViewHolder {
        public final View itemView;
        public final EnhancedImageView productImage;
        public final ImageView soldOutImageIv;
        public final TextView brandNameTv;
        public final TextView productNameTv;
        public final LinearLayout priceLayout;
        public final TextView priceTv;
        public final LinearLayout prepayPriceLayout;
        public final TextView prepayDownPaymentTitleTv;
        public final TextView prepayDownPaymentTv;
        public final TextView prepayExpansionPaymentTv;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            productImage = (EnhancedImageView) itemView.findViewById(R.id.product_list_row_image);
            soldOutImageIv = (ImageView) itemView.findViewById(R.id.product_list_row_sold_out);
            brandNameTv = (TextView) itemView.findViewById(R.id.product_list_row_brand);
            productNameTv = (TextView) itemView.findViewById(R.id.product_list_row_name);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.product_list_row_price_layout);
            priceTv = (TextView) itemView.findViewById(R.id.product_list_row_price);
            prepayPriceLayout = (LinearLayout) itemView.findViewById(R.id.product_list_row_prepay_layout);
            prepayDownPaymentTitleTv = (TextView) itemView.findViewById(R.id.product_list_row_down_payment_title);
            prepayDownPaymentTv = (TextView) itemView.findViewById(R.id.product_list_row_down_payment);
            prepayExpansionPaymentTv = (TextView) itemView.findViewById(R.id.product_list_row_expansion_payment);
        }

        public ImageView getSoldOutImageIv() {
            return soldOutImageIv;
        }
    }
}
