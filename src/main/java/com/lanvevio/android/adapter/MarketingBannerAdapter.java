/*
 * Fills a pager with one banner image per page and reports a tap on the image to the listener set
 * by setOnBannerClickListener, along with the page position and its Banner. getView reuses a
 * passed-in page view or inflates a new one. It then loads the Banner's image through the
 * inherited image loader, display options and loading listener.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvevio.android.entity.Banner;

/**
 * 频道页顶部的营销 Banner 轮播，每页一张图，点击回调该页的 Banner。
 */
public class MarketingBannerAdapter extends BasePagerAdapter {

    /**
     * Read when the tap happens rather than when the page is bound, so a listener set or replaced
     * after pages exist still receives taps. A null listener makes taps do nothing.
     */
    protected OnBannerClickListener listener;

    public MarketingBannerAdapter(Context context) {
        super(context);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ImageView imageView;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_marketing_banner, null);
        }
        imageView = (ImageView) contentView.findViewById(R.id.iv_image);
        final Banner banner = (Banner) items.get(position);
        imageLoader.displayImage(banner.getImgCommon(), imageView, displayOptions, loadingListener);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBannerClick(v, position, banner);
                }
            }
        });
        return contentView;
    }

    public interface OnBannerClickListener {
        void onBannerClick(View v, int position, Banner data);
    }
}
