/*
 * Renders one home-page event card without products: a cover image, a mask half the image's
 * height, English and Chinese names, and a discount split into number and suffix. initViews binds
 * the child views from the inflated layout. setupListeners sets the event ratio and makes cover
 * taps report the bound event through onEventItemClick. applySize sizes the image and mask from
 * width, and setItemData fills the views and keeps the item in eventProduct for the click handler.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

/**
 * 首页活动的Cell的View
 */
public class HomePageEventItemView extends BaseHomePageItemView {

    protected View mask;
    protected TextView discount;
    protected TextView discountSuffix;
    protected TextView englishName;
    protected TextView chineseName;
    protected EnhancedImageView coverImage;

    /**
     * Null until the first non-null setItemData call, so a cover tap before that reports null.
     */
    protected HomePageEventAndProduct eventProduct;

    public HomePageEventItemView(Context context) {
        this(context, null);
    }

    public HomePageEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEventItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_event_layout, this, false);
        // 可获得焦点
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(container);

        coverImage = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        mask = container.findViewById(R.id.v_home_page_event_item_mask);
        englishName = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseName = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        discount = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffix = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Set after super.setupListeners, so this view's event ratio is the value left in
        // heightWidthRatio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_EVENT_ITEM.getRatio();

        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEventItemClick(v, eventProduct);
                }
            }
        });
    }

    /**
     * Image height is (width - 30dp) * 414 / 690, multiplied before the integer divide; width
     * 720px with 30dp = 60px gives 660*414/690 = 396px, and the mask gets 198px.
     */
    @Override
    public void applySize() {
        //首页模块:图片
        ViewGroup.LayoutParams imageParams = coverImage.getLayoutParams();
        //左右各留 15
        imageParams.height = (width - DimenUtils.dp2px(context, 30f)) * 414 / 690;
        coverImage.setLayoutParams(imageParams);

        // mask的高
        ViewGroup.LayoutParams maskParams = mask.getLayoutParams();
        maskParams.height = imageParams.height / 2;
        mask.setLayoutParams(maskParams);
    }

    public void setItemData(HomePageEventAndProduct item) {

        // A null item is ignored, and the previous content stays on screen.
        if (item != null) {
            this.eventProduct = item;

            ImageLoader.displayImage(item.getImagePcUrl(), coverImage, ImageOptions.event);
            englishName.setText(item.getEnglishName());
            chineseName.setText(item.getChineseName());

            String discountSuffixStr = context.getString(R.string.home_page_item_discount_suffix);
            String discountStr = item.getDiscountText();

            // Null or empty text hides both discount views; otherwise both are shown and the text
            // is split at the first occurrence of the suffix string.
            if (!TextUtils.isEmpty(discountStr)) {

                // This expects the suffix to be present in the text; without it the whole
                // text is shown as the discount and the suffix is left empty.
                int discountPosition = discountStr.indexOf(discountSuffixStr);
                if (discountPosition < 0) {
                    discountPosition = discountStr.length();
                }
                discount.setVisibility(View.VISIBLE);
                discountSuffix.setVisibility(View.VISIBLE);
                discount.setText(discountStr.substring(0, discountPosition));
                discountSuffix.setText(discountStr.substring(discountPosition));

            } else {
                discount.setVisibility(View.GONE);
                discountSuffix.setVisibility(View.GONE);
            }

            float discountFloat;

            try {
                // Null text gives 0, and unparsable text, including text with the suffix, falls
                // back to 0. The discount is therefore hidden here only when the full text parses
                // to exactly 10, for example "10.0".
                discountFloat = discountStr == null ? 0f : Float.valueOf(discountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                discountFloat = 0f;
            }

            if (10f == discountFloat) {
                discount.setVisibility(View.GONE);
                discountSuffix.setVisibility(View.GONE);
            }
        }
    }
}
