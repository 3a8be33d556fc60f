/*
 * Displays one clickable home-page banner image for a big brand. initViews inflates the layout and
 * finds the image. setupListeners sets the view ratio and forwards image clicks, together with the
 * current banner, to clickListener. setItemData stores the banner and loads its image with the
 * home-page event image options.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class HomePageBigBrandItemView extends BaseHomePageItemView {
    private HomePageBanner banner;
    private EnhancedImageView bannerImage;

    public HomePageBigBrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBigBrandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false, then given full-width, wrap-content params before
        // being added.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_big_brand_item, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        this.addView(container);
        bannerImage = (EnhancedImageView) container.findViewById(R.id.iv_banner);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_BIG_BRAND_ITEM.getRatio();
        // The listener reads the banner field at click time, so it reports whatever setItemData
        // stored last, or null before any data arrives.
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBannerClick(bannerImage, banner);
                }
            }
        });
    }

    public void setItemData(HomePageBanner item) {
        // A null item is ignored, leaving the previous banner and image in place.
        if (item != null) {
            this.banner = item;
            ImageLoader2.loadImage(this.banner.getBannerImage(), bannerImage, ImageOptions2.homePageEventOptions2);
        }
    }

}
