/*
 * Shows two side-by-side images inside one container, each with its own tap action. setupListeners
 * sets the ratio and routes the star image to onTextClick and the overseas image to onTextAction,
 * each with a URL from the stored result. applySize sets the container's height from the inherited
 * width field. setItemData stores the result and loads both images.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.BeautyStarAndOverSeaPicResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;

/**
 * 大咖推荐和海外优选
 */

public class HomePageStarPickAndOverseasItemView extends BaseHomePageItemView {
    /**
     * Declaring this field hides the container field that other home-page items assign. Here it
     * holds the inner layout holding both images, and applySize resizes it.
     */
    protected RelativeLayout container;
    protected EnhancedImageView starImage;
    protected EnhancedImageView overseasImage;

    protected BeautyStarAndOverSeaPicResult picData;


    public HomePageStarPickAndOverseasItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageStarPickAndOverseasItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_star_pick_and_overseas_item_view, this, false);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        addView(rootLayout);

        container = (RelativeLayout) rootLayout.findViewById(R.id.rl_beauty_mall_star_picks_and_overseas_nice_product);
        starImage = (EnhancedImageView) rootLayout.findViewById(R.id.iv_beauty_mall_star_picks);
        overseasImage = (EnhancedImageView) rootLayout.findViewById(R.id.iv_beauty_mall_overseas_nice_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_STAR_PICK_AND_OVERSEAS_ITEM.getRatio();

        starImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the star image's own file URL, the same one loaded into it.
                if (clickListener != null && picData != null){
                    clickListener.onTextClick(picData.getStarFileUrl());
                }
            }
        });
        overseasImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && picData != null){
                    // Unlike the star image, this sends the journal URL, not the URL of the image
                    // shown.
                    clickListener.onTextAction(picData.getJournalUrl());
                }
            }
        });
    }

    private void adjustImageHeight() {
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        // For example, if width is 1080 and dpToPx returns 30, the height is (1080 + 30) * 11 / 20
        // = 12210 / 20 = 610, with integer division dropping the .5.
        lp.height = (width + CommonUtils2.dpToPx(context, 10.0F)) * 11 / 20;
        container.setLayoutParams(lp);
    }

    /**
     * Depends on the inherited width field being set before this call.
     */
    @Override
    public void applySize() {
        adjustImageHeight();
    }

    public void setItemData(BeautyStarAndOverSeaPicResult model) {
        // A null model is ignored, keeping both previous images and the click targets.
        if (model != null) {
            this.picData = model;

            ImageLoader2.loadImage(this.picData.getOverseaFileUrl(), overseasImage, ImageOptions2.loginBgOptions2);
            ImageLoader2.loadImage(this.picData.getStarFileUrl(), starImage, ImageOptions2.loginBgOptions2);
        }
    }
}
