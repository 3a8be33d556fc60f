/*
 * Shows an event banner: a wide image, an English and a Chinese name, and a discount split across
 * two text views. setItemData stores the event and fills the views. The image's click handler
 * reads that stored event, so a tap before any data has been set reports null. applySize sets the
 * image height from the width and makes the mask half that height.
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
import com.lanvevio.android.utils.DimenUtils;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;

public class HomePageCmsEventItemView extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    protected View imageMask;
    protected TextView englishNameView;
    protected TextView chineseNameView;
    protected TextView discountView;
    protected TextView discountSuffixView;

    /**
     * This is the event last passed to setItemData, and the image click listener reads it.
     */
    protected HomePageEventAndProduct eventData;

    public HomePageCmsEventItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsEventItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_event_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addView(container);

        imageView = (EnhancedImageView) container
                .findViewById(R.id.iv_home_page_image);
        // The mask is sized in applySize to cover part of the image.
        imageMask = container.findViewById(R.id.v_home_page_event_item_mask);
        englishNameView = (TextView) container
                .findViewById(R.id.tv_home_page_english_name);
        chineseNameView = (TextView) container
                .findViewById(R.id.tv_home_page_chinese_name);
        discountView = (TextView) container
                .findViewById(R.id.tv_home_page_discount);
        discountSuffixView = (TextView) container
                .findViewById(R.id.tv_home_page_discount_suffix);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // This ratio overrides the base class's ratio for this item type.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_EVENT_ITEM
                .getRatio();
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // No null check is made on eventData, so a tap before setItemData passes null
                    // to the listener.
                    clickListener.onEventClick(v, eventData);
                }
            }
        });
    }

    @Override
    public void applySize() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The image keeps a 414:690 proportion to the width less 30 dp. For example, if width is
        // 1080 and dipToPx(30) is 90, then 990 * 414 / 690 = 594 px.
        params.height = (width - DimenUtils.dipToPx(context, 30.0F)) * 414 / 690;
        imageView.setLayoutParams(params);

        params = imageMask.getLayoutParams();
        // The mask height is half the image height, so 594 gives 297.
        params.height = imageView.getLayoutParams().height / 2;
        imageMask.setLayoutParams(params);
    }

    /**
     * A null event leaves every view as it was.
     */
    public void setItemData(HomePageEventAndProduct eventData) {
        if (eventData != null) {
            this.eventData = eventData;

            ImageLoader.loadImage(eventData
                    .getImagePcUrl(), imageView, ImageOptions.WIDE_IMAGE);

            englishNameView.setText(eventData.getEnglishName());
            chineseNameView.setText(eventData.getChineseName());

            String suffix = context.getString(R.string.home_page_item_discount_suffix);
            String discountText = eventData.getDiscountText();
            if (!TextUtils.isEmpty(discountText)) {
                // The text is split where the localized suffix first appears. The number before it
                // goes to discountView, and the suffix plus anything after it goes to
                // discountSuffixView.
                int suffixIndex = discountText.indexOf(suffix);
                if (suffixIndex < 0) {
                    // No suffix in the text: show it all as the discount
                    suffixIndex = discountText.length();
                }
                discountView.setVisibility(View.VISIBLE);
                discountSuffixView.setVisibility(View.VISIBLE);
                discountView.setText(discountText.substring(0, suffixIndex));
                discountSuffixView.setText(discountText.substring(suffixIndex));
            } else {
                // With no discount text at all, both views are hidden.
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }

            // The discount text is parsed a second time, this time as a number. Text that does not
            // parse, such as text that contains the suffix, leaves discount at 0, and the
            // visibility set above then stands.
            float discount = 0;
            if (discountText != null) {
                try {
                    discount = Float.valueOf(eventData.getDiscountText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // A parsed value of exactly 10 hides both discount views, even though the text branch
            // above had made them visible.
            if (10f == discount) {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
        }
    }
}
