/*
 * Home-page cell that shows a single banner image. initViews inflates the layout and binds
 * bannerImage, setupListeners sets the banner ratio and wires the tap, and setItemData stores the
 * CrossBorderBanner and loads its image. Taps report onBannerClick with the banner's own position
 * value, not an adapter index.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.CrossBorderBanner;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

/**
 * 首页的Banner——一张图片的Cell
 */
public class HomePageImageBannerItemView extends BaseHomePageItemView {

    private EnhancedImageView bannerImage;

    /**
     * Null until a non-null item is bound; the click handler drops taps until then and also when
     * no item listener is set.
     */
    private CrossBorderBanner banner;

    public HomePageImageBannerItemView(Context context) {
        this(context, null);
    }

    public HomePageImageBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageImageBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_imag_banner_item, this, false);
        // 可获得焦点
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(container);

        bannerImage = (EnhancedImageView) container.findViewById(R.id.iv_banner);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_IMAGE_BANNER_ITEM.getRatio();

        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && banner != null) {
                    onItemClickListener.onBannerClick(bannerImage, banner.getPosition(), banner);
                }
            }
        });
    }

    public void setItemData(CrossBorderBanner item) {

        // A null item is ignored, and the previous banner and image stay in place.
        if (item != null) {
            this.banner = item;
            ImageLoader.displayImage(banner.getBannerImgStr(), bannerImage, ImageOptions.banner);
        }
    }
}
