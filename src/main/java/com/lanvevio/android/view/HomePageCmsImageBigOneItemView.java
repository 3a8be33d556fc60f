/*
 * Shows one large CMS image with a half-height mask. It inflates its layout, sets a fixed default
 * ratio, sizes the image and mask in applySize, and forwards image clicks with the bound
 * HomePageImageOneAndN, but only once setItemData has stored one.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvevio.android.entity.HomePageImageOneAndN;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class HomePageCmsImageBigOneItemView extends BaseHomePageItemView {

    protected HomePageImageOneAndN   imageData;
    protected EnhancedImageView      imageView;
    protected View                   mask;

    public HomePageCmsImageBigOneItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HomePageCmsImageBigOneItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(){
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_image_big_one_layout, this, false);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.addView(container);

        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        mask = container.findViewById(R.id.v_home_page_event_item_mask);
    }

    @Override
    protected void setupListeners(){
        // get image height/width ratio
        super.setupListeners();
        // Default ratio consumed by applySize; for example, a viewWidth of 600 with a ratio of 0.4
        // gives an image 240 px high.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_IMAGE_BIG_ONE_ITEM.getRatio();

        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // Both checks are needed: a click that comes before any data is bound, or with no
                // listener set, is dropped.
                if(clickListener != null && imageData != null){
                    clickListener.onImageOneAndNClick(v, imageData);
                }
            }
        });
    }

    @Override
    public void applySize(){

        // resize IV_EVENT
        ViewGroup.LayoutParams lp_imageView = imageView.getLayoutParams();
        lp_imageView.height = (int) (viewWidth * heightWidthRatio);
        imageView.setLayoutParams(lp_imageView);

        // resize MASK
        ViewGroup.LayoutParams lp_mask = mask.getLayoutParams();
        // Integer half of the image height, so an odd height rounds down.
        lp_mask.height = lp_imageView.height / 2;
        mask.setLayoutParams(lp_mask);
    }

    public void setItemData(HomePageImageOneAndN data){

        // A null argument keeps the previous imageData and image, so clicks still report the
        // earlier item.
        if(data == null) return;

        this.imageData = data;

        // load image to ImageView
        ImageLoader2.loadImage(data.getImageUrl(), imageView, ImageOptions2.homePageEventOptions4);
    }
}
