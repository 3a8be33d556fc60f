/*
 * Shows one large promotional image that opens a link when tapped. initViews inflates the layout
 * and finds the clickable container and the image inside it. setupListeners sets this item's ratio
 * and a click handler that sends the stored event's link to onTextSelect. setItemData stores the
 * event and loads its image.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.BeautyEventInfo;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * 首页单独的一张大图
 */

public class HomePageSingleImageItemView extends BaseHomePageItemView {
    /**
     * Declaring this field hides the container field that other home-page items assign. Here the
     * inflated root is kept only in a local variable, and this field holds the clickable inner
     * layout.
     */
    protected RelativeLayout container;
    protected EnhancedImageView image;

    protected BeautyEventInfo eventInfo;

    public HomePageSingleImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSingleImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // With attachToRoot false, inflate returns the inflated layout itself, so the cast to
        // LinearLayout works.
        LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_single_image_item_view, this, false);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        addView(rootLayout);

        container = (RelativeLayout) rootLayout.findViewById(R.id.rl_beauty_mall_ad_img);
        image = (EnhancedImageView) rootLayout.findViewById(R.id.iv_beauty_mall_ad_single_img);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_SINGLE_IMAGE_ITEM.getRatio();

        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && eventInfo != null) {
                    // The whole container takes the tap, not only the image. Before setItemData,
                    // eventInfo is null and taps do nothing.
                    clickListener.onTextSelect(eventInfo.getPromote1Link());
                }
            }
        });
    }

    /**
     * Empty, so this item adds no size step of its own when applySize is called.
     */
    @Override
    public void applySize() {

    }

    public void setItemData(BeautyEventInfo model) {
        // A null model is ignored, so the previous image and link stay in place.
        if (model != null) {
            this.eventInfo = model;
            ImageLoader2.loadImage(this.eventInfo.getPromote1ImgUrl(), image, ImageOptions2.loginBgOptions2);
        }
    }
}
