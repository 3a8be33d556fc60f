/*
 * Fills up to three navigation images from a banner list, and gives each image a click handler
 * that reports its index and its banner. initViews finds the three image views, and setupListeners
 * only sets the fixed ratio. setItemData pairs banners with images in order, so banners beyond the
 * third are ignored.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.update.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsNavItemView extends BaseHomePageItemView {

    private EnhancedImageView navImageOne;
    private EnhancedImageView navImageTwo;
    private EnhancedImageView navImageThree;
    /**
     * This list is rebuilt on every setItemData call, so it always holds the three images in order
     * and never repeats them.
     */
    private List<EnhancedImageView> navImages = new ArrayList<EnhancedImageView>();

    public HomePageCmsNavItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsNavItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsNavItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_cms_nav_item, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addView(container);

        navImageOne = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_one);
        navImageTwo = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_two);
        navImageThree = (EnhancedImageView) container.findViewById(R.id.iv_cms_nav_three);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_NAV.getRatio();
    }

    public void setItemData(HomePageBannerResult data) {

        if (data != null) {
            final List<HomePageBanner> resultList = data.getResultList();

            // A null or empty banner list returns before any image changes, so earlier images and
            // click handlers stay in place.
            if (resultList == null || resultList.isEmpty()) {
                return;
            }

            navImages.clear();
            navImages.add(navImageOne);
            navImages.add(navImageTwo);
            navImages.add(navImageThree);

            // The loop covers whichever count is smaller. Five banners fill all three images,
            // while two banners fill the first two and leave the third with its earlier image and
            // handler.
            int maxLength = Math.min(navImages.size(), resultList.size());
            for (int i = 0; i < maxLength; i++) {
                // These final copies let the anonymous listener capture this iteration's index,
                // banner and image.
                final int index = i;
                final HomePageBanner banner = resultList.get(i);
                final EnhancedImageView navImage = navImages.get(index);

                // A null banner loads no image, but the click handler is still set and reports
                // that null banner.
                if (banner != null) {
                    ImageLoader.loadDefaultImage(banner
                            .getBannerImage(), navImage);
                }

                // Each call replaces the previous click listener on the image.
                navImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onNavBannerClick(navImage, index, banner);
                        }
                    }
                });
            }
        }
    }


}
