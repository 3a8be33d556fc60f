/*
 * Shows a home-page event card: a banner image with a half-height mask, English and Chinese names,
 * and a discount label split into number and suffix. setupListeners stores the event ratio in the
 * inherited heightWidthRatio and makes image taps report the bound bean through
 * onEventAndProductClick. applySize turns that ratio into pixel heights, so it depends on
 * setupListeners having run. setItemData binds a HomePageEventAndProduct and keeps it for the
 * click handler.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class HomePageEventItemView extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    protected View maskView;
    protected TextView englishNameView;
    protected TextView chineseNameView;
    protected TextView discountView;
    protected TextView discountSuffixView;
    /**
     * Stays unset until setItemData receives a non-null bean. The image click handler passes it as
     * it is.
     */
    protected HomePageEventAndProduct eventAndProduct;

    public HomePageEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEventItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.
                from(getContext()).
                inflate(R.layout.item_home_page_event_layout,
                        this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);
        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        maskView = container.findViewById(R.id.v_home_page_event_item_mask);
        englishNameView = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseNameView = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        discountView = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffixView = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_EVENT_ITEM.getRatio();
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEventAndProductClick(v, eventAndProduct);
                }
            }
        });
    }

    @Override
    public void applySize() {
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // The float product is truncated to int. On a 1080 px screen with a ratio of 0.5, the
        // image is 540 px tall and the mask 270 px.
        imageParams.height = (int) (screenWidth * heightWidthRatio);
        imageView.setLayoutParams(imageParams);
        ViewGroup.LayoutParams maskParams = maskView.getLayoutParams();
        maskParams.height = imageParams.height / 2;
        maskView.setLayoutParams(maskParams);
    }

    public void setItemData(HomePageEventAndProduct bean) {
        //活动信息
        if (bean != null) {
            eventAndProduct = bean;
            // getImageTmallUrl takes priority whenever it is non-empty. Otherwise the PC URL is
            // loaded.
            if (!TextUtils.isEmpty(eventAndProduct.getImageTmallUrl())) {
                ImageLoader2.loadImage(eventAndProduct.getImageTmallUrl(), imageView,
                        ImageOptions2.homePageEventOptions4);
            } else {
                ImageLoader2.loadImage(eventAndProduct.getImagePcUrl(), imageView,
                        ImageOptions2.homePageEventOptions4);
            }
            englishNameView.setText(eventAndProduct.getEnglishName());
            chineseNameView.setText(eventAndProduct.getChineseName());
            String strSuffix = context.getString(R.string.home_page_item_discount_suffix);
            String discount = eventAndProduct.getDiscountText();

            if (!TextUtils.isEmpty(discount)) {
                // If the suffix resource is not found, the whole text goes to discountView and
                // discountSuffixView is set to empty.
                int suffixIndex = discount.indexOf(strSuffix);
                if (suffixIndex < 0) {
                    suffixIndex = discount.length();
                }
                discountView.setVisibility(View.VISIBLE);
                discountSuffixView.setVisibility(View.VISIBLE);
                // Without the suffix string the whole text is the discount.
                discountView.setText(discount.substring(0, suffixIndex));
                discountSuffixView.setText(discount.substring(suffixIndex));
            } else {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
            float discountFloat = 0;
            try {
                // A parse failure is caught and leaves 0, so only plain numeric text equal to 10
                // hides the discount views.
                discountFloat = discount == null ? 0f : Float.valueOf(discount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //折扣为10时不显示折扣
            if (10 == discountFloat) {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
        }
    }
}
