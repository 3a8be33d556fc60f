/*
 * Shows one image split into clickable blocks, and reports a tapped block to the shared click
 * listener. The container and the SplitImageView are built in code rather than inflated.
 * setItemData loads the image and passes the block list on, and the first block's natural size
 * then sets the height-to-width ratio. That ratio replaces the fixed ratio assigned in
 * setupListeners.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.HomePageImageHotZone;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

import java.util.List;

public class HomePageCmsImageHotZoneItemView extends BaseHomePageItemView {

    private SplitImageView splitImageView;
    /**
     * This field keeps the last block list, even when splitImageView does not exist yet.
     */
    private List<SplitBlock> blocks;

    public HomePageCmsImageHotZoneItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsImageHotZoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsImageHotZoneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The list is forwarded to the image view only if that view exists. A null or empty list is
     * still forwarded, but it leaves the ratio unchanged.
     */
    private void setBlockList(List<SplitBlock> blocks) {
        this.blocks = blocks;
        if (splitImageView != null) {
            splitImageView.setBlockList(this.blocks);
        }

        if (blocks != null && !blocks.isEmpty()) {
            SplitBlock block = blocks.get(0);
            // The ratio comes from block 0 alone, using double division. For example, natural
            // sizes of 300 high and 750 wide give a ratio of 0.4.
            setHeightWidthRatio((double) block.getNaturalHeight() / block.getNaturalWidth());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = new LinearLayout(context);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addView(container);

        splitImageView = new SplitImageView(context);
        // FIT_XY stretches the image to fill the view's bounds.
        splitImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        splitImageView.setLayoutParams(splitParams);

        container.addView(splitImageView);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // This fixed ratio applies only until setItemData supplies blocks, which replace it.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_IMAGE_HOT_ZONE
                .getRatio();
        splitImageView.setOnSplitBlockClickListener(new SplitImageView.OnSplitBlockClickListener() {
            @Override
            public void onBlockClick(SplitBlock block) {
                if (clickListener != null) {
                    clickListener.onHotZoneClick(splitImageView, block);
                }
            }
        });
    }

    public void setItemData(HomePageImageHotZone data) {
        if (data != null) {
            // The image starts loading before the blocks are set, and a null data object changes
            // neither of them.
            ImageLoader.loadImage(data.getImageUrl(), splitImageView, ImageOptions.HOT_ZONE_IMAGE);
            setBlockList(data.getBlocks());
        }
    }
}
