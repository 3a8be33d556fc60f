/*
 * Backs a banner pager with one image per HomePageBanner item. getView inflates
 * item_marketing_banner only when no view is passed in, loads the banner image, and reports taps
 * to BannerItemListener with the page position and the banner.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvevio.android.entity.HomePageBanner;

/**
 * 首页新人专区的 Banner 轮播，每页一张图，点击回调该页的 Banner。
 */
public class HomePageNewMemberAdapter extends BasePagerAdapter {

    protected BannerItemListener listener;

    public HomePageNewMemberAdapter(Context context) {
        super(context);
    }

    public void setListener(BannerItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            // Inflated without a parent, so the root's layout attributes from XML are not applied.
            // On reuse only the image and the click handler are replaced.
            contentView = inflater.inflate(R.layout.item_marketing_banner, null);
        }
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_image);
        final HomePageBanner banner = (HomePageBanner) items.get(position);
        imageLoader.displayImage(banner.getBannerImage(), imageView, displayOptions, loadingListener);
        // position and banner are fixed when the page is bound, while the listener field is read
        // at tap time.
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

    public interface BannerItemListener {
        void onBannerClick(View v, int position, HomePageBanner banner);
    }
}
