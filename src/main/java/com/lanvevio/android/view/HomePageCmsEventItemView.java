/*
 * Shows one home-page event card: an image topped by a half-height mask, English and Chinese
 * names, and a discount text split into a value part and a suffix part. initViews inflates the
 * layout and looks up the child views. setupListeners sets the default height/width ratio and
 * forwards image clicks together with the bound eventData. applySize sizes the image and the mask
 * from viewWidth and that ratio. setItemData binds the data and can override the image height with
 * the image's own ratio.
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
import com.lanvevio.android.util.ImageUtils;

public class HomePageCmsEventItemView extends BaseHomePageItemView {

    /**
     * Last data passed to setItemData; the image click hands it to the listener, so a click before
     * any binding passes null.
     */
    protected HomePageEventAndProduct eventData;
    protected EnhancedImageView      imageView;
    protected View                   mask;
    protected TextView               englishName;
    protected TextView               chineseName;
    protected TextView               discountView;
    protected TextView               discountSuffixView;

    public HomePageCmsEventItemView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public HomePageCmsEventItemView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(){
        super.initViews();

        // Inflated with attachToRoot false, so the layout params set below apply before the
        // container is added explicitly.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_event_layout, this, false);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.addView(container);

        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        mask = container.findViewById(R.id.v_home_page_event_item_mask);

        englishName = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseName = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        discountView = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffixView = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
    }

    @Override
    protected void setupListeners(){
        // get image height/width ratio
        super.setupListeners();
        // Default ratio used by applySize; for example, a viewWidth of 690 with a ratio of 0.5
        // gives an image height of 345.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_EVENT_ITEM.getRatio();

        imageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                if(clickListener != null){
                    clickListener.onEventAndProductSelect(v, eventData);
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
        // The mask covers the top half of the image height, using integer division; for example, a
        // 345 px image gives a 172 px mask.
        lp_mask.height = lp_imageView.height / 2;
        mask.setLayoutParams(lp_mask);
    }

    public void setItemData(HomePageEventAndProduct data){

        if(data == null) return;

        this.eventData = data;

        // try to get the image's own height/width ratio
        float ratio = ImageUtils.getImageAspectRatio(
                data.getImagePcUrl(), viewWidth);

        // A ratio of 0.0 leaves the height set by applySize and the mask visibility as they are;
        // any other ratio resizes the image and hides the mask.
        if(ratio != 0.0f){

            ViewGroup.LayoutParams lp_imageView = imageView.getLayoutParams();
            // For example, a ratio of 0.6 with a viewWidth of 500 gives 300; the cast truncates
            // any fraction.
            lp_imageView.height = (int) (ratio * viewWidth);
            imageView.setLayoutParams(lp_imageView);

            // hide mask

            mask.setVisibility(View.GONE);
        }

        // load image to ImageView
        ImageLoader2.loadImage(data.getImagePcUrl(), imageView, ImageOptions2.homePageEventOptions4);

        // load text

        englishName.setText(data.getEnglishName());
        chineseName.setText(data.getChineseName());

        // 有的情况不需要显示， eg: 10.0折的数据，或discountTextString为空

        String discountSuffix = context.getString(R.string.home_page_item_discount_suffix);
        String discountTextString = data.getDiscountText();

        // Splits the text at the first occurrence of the localized suffix string; for example,
        // "8.5" followed by the suffix becomes "8.5" in discountView and the suffix in
        // discountSuffixView.
        if(discountTextString != null && !TextUtils.isEmpty(discountTextString)){

            int startIndexOfSuffix = discountTextString.indexOf(discountSuffix);
            // text without the suffix is shown whole
            if(startIndexOfSuffix < 0){
                // When the suffix is absent the whole text goes to discountView, and
                // substring(length) gives the suffix view an empty string.
                startIndexOfSuffix = discountTextString.length();
            }

            discountView.setVisibility(View.VISIBLE);
            discountSuffixView.setVisibility(View.VISIBLE);

            discountView.setText(discountTextString.substring(0, startIndexOfSuffix));
            discountSuffixView.setText(discountTextString.substring(startIndexOfSuffix));
        } else {
            discountView.setVisibility(View.GONE);
            discountSuffixView.setVisibility(View.GONE);
        }

        // check whether the discount detail should be shown
        float discount = 0.0f;

        // a non-numeric discount text triggers a parsing exception
        try {
            if(discountTextString != null){
                // Float.valueOf parses the whole string, so text that includes the suffix fails
                // and leaves discount at 0. Only a bare number such as "10" or "10.0" can reach
                // the check below.
                discount = Float.valueOf(discountTextString);
            }
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }

        // An exact 10.0 hides both views even though the branch above made them visible; this runs
        // after that branch, so it takes precedence.
        if(10.0f == discount){

            discountView.setVisibility(View.GONE);
            discountSuffixView.setVisibility(View.GONE);
        }
    }
}
