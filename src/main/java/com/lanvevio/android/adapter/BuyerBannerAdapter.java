/*
 * Shows marketing banners as pager pages, loading each image through the base class loader with
 * its display options and fade-in listener. A page is inflated once, keeps its holder in the view
 * tag and is rebound when reused. A tap on the banner image reports the page position to an
 * optional OnBannerClickListener.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvevio.android.entity.BuyerListInfo;
import com.lanvevio.android.marketing.R;

public class BuyerBannerAdapter extends BasePagerAdapter {

    /**
     * This listener is separate from the base itemClickListener and is attached to the image
     * rather than the whole page.
     */
    protected OnBannerClickListener listener;

    public BuyerBannerAdapter(Context context) {
        super(context);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        BuyerBannerViewHolder holder;
        if (contentView == null) {
            // Inflating with a null root means the layout's root params are not applied, and the
            // view takes the pager's default params when it is added.
            contentView = inflater.inflate(R.layout.item_marketing_banner, null);
            holder = new BuyerBannerViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (BuyerBannerViewHolder) contentView.getTag();
        }
        BuyerListInfo.BannerList banner = (BuyerListInfo.BannerList) items.get(position);
        imageLoader.displayImage(banner.getImgUrl(), holder.imageView, displayOptions, loadingListener);
        // The click handler is replaced on every bind, so the position it captures always matches
        // the item now shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(v, position);
                }
            }
        });
        return contentView;
    }

    class BuyerBannerViewHolder {

        View itemView;
        ImageView imageView;

        public BuyerBannerViewHolder(View heroItemView) {
            itemView = heroItemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }
}
