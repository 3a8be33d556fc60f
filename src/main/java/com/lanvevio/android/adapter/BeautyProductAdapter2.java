/*
 * Turns a mixed list of BeautyProduct and BeautyProductTwo entries into rows of one shared layout.
 * getView reuses or inflates a row, caches its subviews in a BeautyProductHolder stored as the
 * view's tag, then dispatches on the runtime type of the entry to bindProduct or bindProductTwo.
 * Both bind hooks have empty bodies in this class, so filling the row and wiring the two stored
 * click listeners happens only where they are overridden. Entries of any other type are returned
 * without binding.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.view.MidLineTextView;

public class BeautyProductAdapter2 extends BaseListAdapter {
    /**
     * Receives clicks for BeautyProduct rows; it is only stored here and stays null until
     * setListener is called.
     */
    protected OnBeautyProductClickListener listener;
    /**
     * Kept apart from listener so each entry type has its own set of callbacks; null until
     * setTwoListener is called.
     */
    protected OnBeautyProductTwoClickListener twoListener;

    public BeautyProductAdapter2(Context context) {
        super(context);
    }

    public void setListener(OnBeautyProductClickListener l) {
        listener = l;
    }

    public void setTwoListener(OnBeautyProductTwoClickListener l) {
        twoListener = l;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeautyProductHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_page_beauty_mall_product, null);
            holder = new BeautyProductHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BeautyProductHolder) convertView.getTag();
        }
        // Both entry types share one layout and one holder, so the choice is made by instanceof
        // rather than by view type; a recycled row that matches neither branch keeps whatever the
        // previous bind left in it.
        Object item = items.get(position);
        if (item instanceof BeautyProduct) {
            bindProduct(holder, (BeautyProduct) item, position);
        } else if (item instanceof BeautyProductTwo) {
            bindProductTwo(holder, (BeautyProductTwo) item, position);
        }
        return convertView;
    }

    /**
     * Empty in this class; overriding code gets the cached holder, the entry and its list
     * position.
     */
    protected void bindProduct(BeautyProductHolder holder, BeautyProduct item, int position) {

    }

    /**
     * Empty in this class, like bindProduct, but for BeautyProductTwo entries.
     */
    protected void bindProductTwo(BeautyProductHolder holder, BeautyProductTwo item, int position) {

    }

    /**
     * Looks up every subview once when a row is inflated, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    class BeautyProductHolder {
        View itemView;
        LinearLayout productLayout;
        EnhancedImageView imageView;
        TextView englishNameText;
        TextView chineseNameText;
        TextView newCustomerPriceText;
        TextView priceText;
        TextView vipPriceText;
        MidLineTextView marketPriceText;
        RelativeLayout findMoreLayout;

        public BeautyProductHolder(View view) {
            itemView = view;
            productLayout = (LinearLayout) view.findViewById(R.id.ll_product_item);
            imageView = (EnhancedImageView) view.findViewById(R.id.iv_product_image);
            englishNameText = (TextView) view.findViewById(R.id.tv_english_name);
            chineseNameText = (TextView) view.findViewById(R.id.tv_chinese_name);
            newCustomerPriceText = (TextView) view.findViewById(R.id.tv_new_customer_price);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            vipPriceText = (TextView) view.findViewById(R.id.tv_vip_price);
            marketPriceText = (MidLineTextView) view.findViewById(R.id.tv_market_price);
            findMoreLayout = (RelativeLayout) view.findViewById(R.id.rl_find_more_item);
        }
    }

    public interface OnBeautyProductClickListener {
        void onProductClick(View view, int position, BeautyProduct bp);

        void onProductButtonClick(View view, int position, BeautyProduct bp);
    }

    public interface OnBeautyProductTwoClickListener {
        void onTwoItemClick(View view, int position, BeautyProductTwo bp);

        void onTwoButtonClick(View view, int position, BeautyProductTwo bp);

        void onTwoExtraClick(View view, int position, BeautyProductTwo bp);
    }
}
