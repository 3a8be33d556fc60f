/*
 * Shows a CMS zone banner as one image split into clickable blocks. initViews builds the container
 * and a SplitImageView in code, with no layout file. setItemData loads the banner image through
 * ImageLoader and passes the banner's blocks to the image view. The first block's natural size
 * then replaces the default height-to-width ratio set in setupListeners. Block taps are forwarded
 * to clickListener.onSplitBlockClick.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

import java.util.List;

/**
 * 首页CMS专区 Item View
 *
 */
public class HomePageCmsZoneItemView extends BaseHomePageItemView {

    /**
     * 专区分块图片
     */
    private SplitImageView splitImageView;

    private List<SplitBlock> blockList;

    public HomePageCmsZoneItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsZoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsZoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the blocks, passes them to the image view if it exists, and takes the height-to-width
     * ratio from the first block, e.g. natural size 750 by 300 gives 300 / 750 = 0.4. In double
     * arithmetic a zero natural width yields Infinity, or NaN when both are zero, rather than an
     * exception.
     */
    private void setBlockList(List<SplitBlock> blocks) {
        blockList = blocks;
        if (splitImageView != null) {
            splitImageView.setBlockList(blockList);
        }

        // A null or empty block list keeps whatever ratio was set before.
        if (blocks != null && !blocks.isEmpty()) {
            double ratio = (double) blocks.get(0).getNaturalHeight() / (double) blocks.get(0).getNaturalWidth();
            setHeightWidthRatio(ratio);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Built in code; FIT_XY stretches the banner to fill the image view whatever its aspect,
        // so the view's ratio decides the shape.
        container = new LinearLayout(context);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        splitImageView = new SplitImageView(context);
        splitImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        splitImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(splitImageView);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Default ratio for this item type, which stays in effect until setBlockList supplies one
        // from the banner.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_ZONE.getRatio();

        splitImageView.setOnSplitBlockClickListener(new SplitImageView.OnSplitBlockClickListener() {
            @Override
            public void onBlockClick(SplitBlock block) {
                if (clickListener != null) {
                    clickListener.onSplitBlockClick(splitImageView, block);
                }
            }
        });
    }

    public void setItemData(HomePageBannerResult data) {
        if (data != null) {
            HomePageBanner banner = data.getCmsZoneBanner();
            // Without a zone banner, the image and blocks from any earlier call stay as they were.
            if (banner != null) {
                ImageLoader.load(banner.getBannerImage(), splitImageView, ImageOptions.ZONE_BANNER);
                setBlockList(banner.getBlocks());
            }
        }
    }
}
