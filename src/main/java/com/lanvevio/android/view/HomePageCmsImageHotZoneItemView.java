/*
 * Shows a hot-zone image whose clickable blocks come from the data. It builds its views in code
 * rather than from a layout: a LinearLayout container holding a SplitImageView that fills it.
 * setItemData loads the image and hands the block list to SplitImageView, which reports block
 * clicks that are forwarded to clickListener. When blocks exist, the first block's natural size
 * replaces the default height/width ratio.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.HomePageImageHotZone;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;

import java.util.List;

public class HomePageCmsImageHotZoneItemView extends BaseHomePageItemView {

    private List<SplitBlock> blockList;
    private SplitImageView   splitImageView;

    public HomePageCmsImageHotZoneItemView(Context context){
        this(context, null);
    }

    public HomePageCmsImageHotZoneItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HomePageCmsImageHotZoneItemView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(){
        super.initViews();

        container = new LinearLayout(context);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(container);

        splitImageView = new SplitImageView(context);
        // FIT_XY stretches the bitmap to the view's exact bounds without keeping its own aspect
        // ratio.
        splitImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        splitImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(splitImageView);
    }

    @Override
    protected void setupListeners(){
        super.setupListeners();
        // Starting ratio only; setBlockList replaces it whenever a non-empty block list arrives.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_IMAGE_HOT_ZONE.getRatio();

        splitImageView.setOnSplitBlockClickListener(new SplitImageView.OnSplitBlockClickListener(){

            @Override
            public void onBlockClick(SplitBlock block){
                if(clickListener != null){
                    // The SplitImageView itself is passed as the view, together with the tapped
                    // block.
                    clickListener.onSplitBlockClick(splitImageView, block);
                }
            }
        });
    }

    public void setItemData(HomePageImageHotZone data){
        if(data != null){
            // load image to ImageView
            ImageLoader2.loadImage(data.getImageUrl(), splitImageView, ImageOptions2.homePageEventOptions3);
            // Both the image load and the block update are skipped for null data, so the previous
            // image and blocks stay.
            setBlockList(data.getBlocks());
        }
    }

    /**
     * Set block list and take the height/width ratio from the first block.
     */
    private void setBlockList(List<SplitBlock> blockList){

        this.blockList = blockList;

        // A null or empty list is still passed on, so blocks from earlier data are replaced.
        if(splitImageView != null) splitImageView.setBlockList(this.blockList);

        if(blockList != null && !blockList.isEmpty()){
            // Height over width of the first block only; for example, a natural size of 750x375
            // gives 0.5. A zero natural width gives Infinity or NaN in double arithmetic rather
            // than an exception.
            double ratio = (double) (blockList.get(0).getNaturalHeight())
                    / (double) (blockList.get(0).getNaturalWidth());
            setHeightWidthRatio(ratio);
        }
    }
}
