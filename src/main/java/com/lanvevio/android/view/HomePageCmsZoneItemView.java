/*
 * Shows one CMS zone banner as a full-width image split into tappable blocks. initViews builds the
 * container and a SplitImageView in code rather than from XML. setupListeners forwards a tapped
 * block to clickListener.onSplitBlockAction. setItemData loads the banner image and passes on its
 * blocks, and the first block's natural height over width then becomes the view's height/width
 * ratio.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;

import java.util.List;

public class HomePageCmsZoneItemView extends BaseHomePageItemView {

    private SplitImageView splitImageView;

    /**
     * Blocks of the last banner shown; the SplitImageView is given the same list reference.
     */
    private List<SplitBlock> blockList;

    public HomePageCmsZoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsZoneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //初始化布局
    @Override
    protected void initViews() {
        super.initViews();

        container = new LinearLayout(context);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(container);

        splitImageView = new SplitImageView(context);
        // FIT_XY stretches the image to fill the view's bounds exactly, without keeping its own
        // aspect ratio.
        splitImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        splitImageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        container.addView(splitImageView);
    }


    //初始化监听器
    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Default ratio until a banner with blocks replaces it in setBlockList.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_ZONE.getRatio();
        splitImageView.setOnSplitBlockClickListener(new SplitImageView.OnSplitBlockClickListener() {
            @Override
            public void onBlockClick(SplitBlock block) {
                if (clickListener != null) {
                    clickListener.onSplitBlockAction(splitImageView, block);
                }
            }
        });
    }


    public void setItemData(HomePageBannerResult result) {
        if (result != null) {
            // A null result or banner leaves the previous image and blocks in place.
            HomePageBanner banner = result.getCmsZoneBanner();

            if (banner != null) {
                ImageLoader2.loadImage(
                        banner.getBannerImage(),
                        splitImageView,
                        ImageOptions2.homePageEventOptions3);

                setBlockList(banner.getBlocks());
            }
        }
    }


    /**
     * The list is passed to the view even when it is null or empty, but then the ratio keeps its
     * earlier value.
     */
    private void setBlockList(List<SplitBlock> blockList) {
        this.blockList = blockList;

        if (splitImageView != null) {
            splitImageView.setBlockList(this.blockList);
        }

        if (blockList != null && !blockList.isEmpty()) {
            // Casting to double first avoids integer division; for example, 300 / 750 gives 0.4
            // instead of 0. Only the first block's size sets the ratio.
            setHeightWidthRatio((double) blockList.get(0).getNaturalHeight() / blockList.get(0).getNaturalWidth());
        }
    }


}
