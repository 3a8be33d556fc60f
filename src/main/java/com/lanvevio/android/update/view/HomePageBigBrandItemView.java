/*
 * Home page section showing one large banner image that reports taps to the inherited
 * clickListener. initViews inflates the layout and finds the image view; setupListeners sets the
 * section ratio and attaches the tap handler; setItemData stores the banner and loads its image.
 * The tap handler reads the stored banner field, so a tap before any data is bound passes a null
 * banner.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.update.e.ImageLoader;
import com.lanvevio.android.update.e.ImageOptions;

/**
 * 包含大图的View
 */
public class HomePageBigBrandItemView extends BaseHomePageItemView {

    /**
     * Banner last bound by setItemData; the click handler reads it.
     */
    private HomePageBanner banner;

    private EnhancedImageView bannerView;

    public HomePageBigBrandItemView(Context context) {
        this(context, null);
    }

    public HomePageBigBrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBigBrandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_big_brand_item, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        bannerView = container.findViewById(R.id.iv_banner);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_BIG_BRAND_ITEM.getRatio();

        bannerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so the listener may be set after setupListeners.
                if (clickListener != null) {
                    clickListener.onBannerClick(bannerView, banner);
                }
            }
        });
    }

    public void setItemData(HomePageBanner data) {
        // Null input keeps the previous banner and image.
        if (data == null) {
            return;
        }

        this.banner = data;

        // Loads the image with the shared banner options from ImageLoader.
        ImageLoader.display(banner.getBannerImage(), bannerView, ImageOptions.BANNER_OPTIONS);
    }
}
