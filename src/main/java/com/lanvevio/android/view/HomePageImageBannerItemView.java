/*
 * Shows one clickable banner image for a cross-border banner model. initViews inflates the layout,
 * adds it to this view and finds the image view. setupListeners sets this item's ratio and a click
 * handler on that image view, so it must run after initViews. setItemData stores the model and
 * loads its image; the click handler reads that stored model.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.CrossBorderBanner;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * 跨境购的广告条目
 */

public class HomePageImageBannerItemView extends BaseHomePageItemView {
    /**
     * Holds the last non-null model given to setItemData. It stays null until data arrives, and
     * until then clicks are dropped.
     */
    private CrossBorderBanner banner;
    private EnhancedImageView bannerView;

    public HomePageImageBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageImageBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With attachToRoot false, inflate returns the inflated layout itself rather than this
        // view, which is why the cast to LinearLayout works.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_imag_banner_item, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(container);
        bannerView = (EnhancedImageView) container.findViewById(R.id.iv_banner);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Stores this item type's ratio in the inherited heightWidthRatio field.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_IMAGE_BANNER_ITEM.getRatio();

        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && banner != null) {
                    // The position comes from the banner model itself, not from any list index.
                    clickListener.onCrossBorderBannerClick(bannerView, banner.getPosition(), banner);
                }
            }
        });
    }

    public void setItemData(CrossBorderBanner model) {
        // A null model is ignored, so the previous banner and its image stay on screen.
        if (model != null) {
            this.banner = model;
            ImageLoader2.loadImage(this.banner.getBannerImgStr(), bannerView, ImageOptions2.homePageEventOptions2);
        }
    }

}
