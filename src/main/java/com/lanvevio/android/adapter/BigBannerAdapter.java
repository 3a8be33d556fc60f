/*
 * Shows large banner images as pager pages, each displayed with ToastUtil.displayImage from the
 * banner's common image. The base class supplies recycled views. A new view is inflated with a
 * holder stored in its tag, and a reused view is rebound.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvevio.android.banner.R;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.util.ToastUtil;

public class BigBannerAdapter extends BasePagerAdapter {

    public BigBannerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        BigBannerViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_big_banner, parent, false);
            holder = new BigBannerViewHolder(contentView);
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookup.
            contentView.setTag(holder);
        } else {
            holder = (BigBannerViewHolder) contentView.getTag();
        }
        // items must hold Banner objects, or this cast throws ClassCastException.
        Banner banner = (Banner) items.get(position);
        ToastUtil.displayImage(holder.imageView, banner.getImgCommon());
        return contentView;
    }

    static class BigBannerViewHolder {

        View itemView;
        ImageView imageView;

        public BigBannerViewHolder(View itemView) {
            this.itemView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.big_banner_iv);
        }
    }
}
