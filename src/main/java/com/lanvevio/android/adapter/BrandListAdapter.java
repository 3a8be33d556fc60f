/*
 * Shows a list of FollowedBrand items, each drawn by one BrandAndProductItemView inflated from
 * item_personal_followed_brand. The adapter stores a size mode and a click listener and pushes
 * both into the item view on every getView, so changes to either show up as rows are rebound.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.brand.R;
import com.lanvevio.android.entity.FollowedBrand;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.view.BrandAndProductItemView;

public class BrandListAdapter extends GenericAdapter {
    private OnBrandItemClickListener listener;
    /**
     * Passed as the first argument of setSize for each row; the second argument is always 0 here.
     */
    protected int itemMode;

    public BrandListAdapter(Context context) {
        super(context);
    }

    public void setItemMode(int itemMode) {
        this.itemMode = itemMode;
    }

    public void setOnItemClickListener(OnBrandItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        BrandViewHolder holder;
        // Each row view is inflated once and then reused. The holder is kept as the view's tag, so
        // a recycled view skips findViewById.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_personal_followed_brand, null);
            holder = new BrandViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (BrandViewHolder) contentView.getTag();
        }
        // Every item must be a FollowedBrand, or this cast throws ClassCastException.
        FollowedBrand info = (FollowedBrand) items.get(position);
        holder.brandItemView.setSize(itemMode,0);
        holder.brandItemView.setItemData(info);
        holder.brandItemView.setOnItemClickListener(listener);
        return contentView;
    }

    /**
     * Receives taps on a brand and on a TodaySaleProduct shown inside a brand row. This adapter
     * only hands the listener to the item view.
     */
    public interface OnBrandItemClickListener {
        public void onBrandClick(View view, FollowedBrand info);

        public void onProductClick(View view, int position, TodaySaleProduct info);
    }

    class BrandViewHolder {
        View itemView;
        BrandAndProductItemView brandItemView;

        public BrandViewHolder(View view) {
            itemView = view;
            brandItemView = (BrandAndProductItemView) view.findViewById(R.id.bapiv);
        }
    }
}
