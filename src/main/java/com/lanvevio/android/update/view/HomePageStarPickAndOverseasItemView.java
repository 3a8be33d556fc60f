/*
 * Shows a star-pick image and an overseas image inside one RelativeLayout and routes a tap on each
 * to its own listener callback. setItemData stores the result and loads both images. applySize
 * sets the shared container's height from the inherited width, so initViews must have found
 * container5 first.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BeautyStarAndOverSeaPicResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

/**
 * Star pick的坑位
 */
public class HomePageStarPickAndOverseasItemView extends BaseHomePageItemView {
    /**
     * Result from the last non-null setItemData call, read by both tap handlers; taps before any
     * data arrives do nothing.
     */
    protected BeautyStarAndOverSeaPicResult result;
    protected RelativeLayout container5;
    protected EnhancedImageView overseaImage, starImage;

    public HomePageStarPickAndOverseasItemView(Context context) {
        this(context, null);
    }

    public HomePageStarPickAndOverseasItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageStarPickAndOverseasItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_star_pick_and_overseas_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        container5 = (RelativeLayout) container.findViewById(R.id.rl_beauty_mall_star_picks_and_overseas_nice_product);
        starImage = (EnhancedImageView)container.findViewById(R.id.iv_beauty_mall_star_picks);
        overseaImage = (EnhancedImageView)container.findViewById(R.id.iv_beauty_mall_overseas_nice_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_STAR_PICK_AND_OVERSEAS_ITEM.getRatio();

        starImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null && result != null) {
                    // The star callback receives the star image URL itself, the same URL that is
                    // loaded into starImage.
                    clickListener.onStarClick(result.getStarFileUrl());
                }
            }
        });

        overseaImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null && result!= null) {
                    // The overseas tap reports the result's journal URL rather than the overseas
                    // image URL.
                    clickListener.onJournalClick(result.getJournalUrl());
                }
            }
        });
    }

    @Override
    public void applySize() {
        adjustImageHeight();
    }

    private void adjustImageHeight() {
        // Height is (width + 10dp) * 11 / 20 in integer math, multiplying first so the division
        // only truncates at the end; for example width 1070 px with 10dp = 30 px gives 1100 * 11 /
        // 20 = 605 px. width must already hold the item width when applySize runs.
        ViewGroup.LayoutParams params1 = container5.getLayoutParams();
        int padding = 10;
        int ratioHeight = 11;
        int ratioWidth = 20;
        params1.height = (width + DimenUtils.dpToPx(context, padding)) * ratioHeight / ratioWidth;
        container5.setLayoutParams(params1);
    }

    public void setItemData(BeautyStarAndOverSeaPicResult result) {
        // A null result is ignored, keeping the previous result and images.
        if(result != null) {
            this.result = result;
            ImageLoader.displayImage(this.result.getOverseaFileUrl(), overseaImage, ImageOptions.DEFAULT_OPTIONS);
            ImageLoader.displayImage(this.result.getStarFileUrl(), starImage, ImageOptions.DEFAULT_OPTIONS);
        }

    }

}
