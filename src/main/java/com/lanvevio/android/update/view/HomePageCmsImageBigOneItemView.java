/*
 * Shows a single wide image with a mask view over it, and reports a tap on the image together with
 * its data. setItemData stores the data and loads the image URL. applySize gives the image a
 * height derived from the width and makes the mask half that height. The click handler ignores
 * taps until data has been set.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageImageOneAndN;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.utils.DimenUtils;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

public class HomePageCmsImageBigOneItemView extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    protected View imageMask;

    /**
     * This is the data last passed to setItemData, and the click listener reads it.
     */
    protected HomePageImageOneAndN imageData;

    public HomePageCmsImageBigOneItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsImageBigOneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsImageBigOneItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_image_big_one_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addView(container);

        imageView = (EnhancedImageView) container
                .findViewById(R.id.iv_home_page_image);
        imageMask = container.findViewById(R.id.v_home_page_event_item_mask);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // This item's ratio replaces the base class's ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_IMAGE_BIG_ONE_ITEM
                .getRatio();
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike some sibling views, a null imageData suppresses the click, so taps before
                // setItemData are dropped.
                if (clickListener != null && imageData != null) {
                    clickListener.onImageClick(v, imageData);
                }
            }
        });
    }

    @Override
    public void applySize() {
        // The image height is (width - 30 dp) * 414 / 690. For example, a width of 1080 with
        // dipToPx(30) at 90 gives 594 px.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = (width - DimenUtils.dipToPx(context, 30.0F)) * 414 / 690;
        imageView.setLayoutParams(params);

        params = imageMask.getLayoutParams();
        // The mask is half the image height, so it depends on the image's params having been set
        // just above.
        params.height = imageView.getLayoutParams().height / 2;
        imageMask.setLayoutParams(params);
    }

    /**
     * A null argument keeps the previous data and the previous image.
     */
    public void setItemData(HomePageImageOneAndN data) {
        if (data != null) {
            this.imageData = data;
            ImageLoader.loadImage(data
                    .getImageUrl(), imageView, ImageOptions.WIDE_IMAGE);
        }
    }
}
