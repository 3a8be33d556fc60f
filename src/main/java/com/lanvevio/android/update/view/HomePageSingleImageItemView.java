/*
 * Shows one promotional image for a BeautyEventInfo. setItemData stores the event and loads its
 * promote1 image URL. A tap on container4 sends the event's promote1 link to the listener's
 * onLinkClick. applySize changes no sizes in this item.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BeautyEventInfo;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

/**
 * 仅一个整幅的img
 */
public class HomePageSingleImageItemView extends BaseHomePageItemView {
    protected EnhancedImageView image;
    protected RelativeLayout container4;
    /**
     * Event from the last non-null setItemData call; until then it is null and taps do nothing.
     */
    protected BeautyEventInfo eventInfo;

    public HomePageSingleImageItemView(Context context) {
        this(context, null);
    }

    public HomePageSingleImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageSingleImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_single_image_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        container4 = (RelativeLayout) container.findViewById(R.id.rl_beauty_mall_ad_img);
        image = (EnhancedImageView) container.findViewById(R.id.iv_beauty_mall_ad_single_img);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_SINGLE_IMAGE_ITEM.getRatio();

        // The tap target is container4, the RelativeLayout found in initViews, not the image view
        // itself.
        container4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a listener and stored event data are needed before the link is reported.
                if(clickListener != null && eventInfo != null) {
                    clickListener.onLinkClick(eventInfo.getPromote1Link());
                }
            }
        });
    }

    @Override
    public void applySize() {
        // Unlike the product list item, no child view is resized here.
        return;
    }

    public void setItemData(BeautyEventInfo event) {
        // A null event is ignored, keeping the previous event and image.
        if(event != null) {
            eventInfo = event;
            ImageLoader.displayImage(eventInfo.getPromote1ImgUrl(), image, ImageOptions.DEFAULT_OPTIONS);
        }
    }
}
