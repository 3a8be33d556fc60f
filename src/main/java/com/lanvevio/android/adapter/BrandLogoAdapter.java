/*
 * Builds one list row per BrandLogo, showing the brand name and, when the logo URL is not empty,
 * loading the logo through ImageLoader2. A LogoViewHolder is stored as the row's tag the first
 * time the row is inflated. When the row is reused, the holder is read back from the tag, so
 * findViewById runs only once per row.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * One row per brand of a silo: its logo when it has one, and its name.
 */
public class BrandLogoAdapter extends BaseListAdapter<BrandLogo> {

    public BrandLogoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_silo_brand_logo, parent, false);
            holder = new LogoViewHolder();
            holder.logoImage = (EnhancedImageView) convertView.findViewById(R.id.iv_brand_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_brand_name);
            convertView.setTag(holder);
        } else {
            holder = (LogoViewHolder) convertView.getTag();
        }
        BrandLogo logo = items.get(position);
        holder.nameText.setText(logo.getBrandName());
        // Visibility is set in both branches because rows are recycled. A row that hid its logo
        // for a brand with a null or empty URL must be made visible again for the next brand that
        // has one.
        if (TextUtils.isEmpty(logo.getLogoUrl())) {
            holder.logoImage.setVisibility(View.GONE);
        } else {
            holder.logoImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(logo.getLogoUrl(), holder.logoImage);
        }
        return convertView;
    }

    /**
     * Caches the row's two child views. It is created only for a freshly inflated row and is read
     * back from the tag on every later bind.
     */
    static class LogoViewHolder {
        EnhancedImageView logoImage;
        TextView nameText;
    }
}
