/*
 * Binds a home-page event card from either a current event or an upcoming event: image, names,
 * discount, up to two promotional tags and a subscribe state. initViews inflates the card into the
 * inherited container and looks up its views. setupListeners sets the inherited height-to-width
 * ratio, and applySize sizes the mask to half the view height. Each setItemData overload hides all
 * three tags before deciding which to show, so a reused view carries no tags from its previous
 * item.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.UpcomingEvent;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;
import com.lanvevio.android.view.SubscribeButton;

public class BaseHomePageEventItemView extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    protected TextView englishNameView;
    protected TextView chineseNameView;
    protected TextView newCustomerOnlyView;
    protected TextView overseasView;
    protected TextView seasonNewView;
    protected TextView mobilePhoneOnlyView;

    protected TextView discountView;
    protected TextView discountSuffixView;

    protected TextView remainingDaysView;

    protected SubscribeButton subscribeButton;

    protected View maskView;

    /**
     * Whichever overload ran last stores its item in its own field; the other field is not
     * cleared.
     */
    protected HomeEventBean eventBean;
    protected UpcomingEvent upcomingEvent;

    public BaseHomePageEventItemView(Context context) {
        this(context, null);
    }

    public BaseHomePageEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomePageEventItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false so params can be set before adding; the lookups below
        // search only this container.
        container = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_event_item_style201703a, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(container);
        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        maskView = container.findViewById(R.id.v_home_page_event_item_mask);
        englishNameView = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseNameView = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        newCustomerOnlyView = (TextView) container.findViewById(R.id.tv_home_page_new_customer_only);
        overseasView = (TextView) container.findViewById(R.id.tv_home_page_overseas_straight);
        seasonNewView = (TextView) container.findViewById(R.id.tv_home_page_current_season_new_product);
        mobilePhoneOnlyView = (TextView) container.findViewById(R.id.tv_home_page_mobile_phone_only);
        discountView = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffixView = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
        remainingDaysView = (TextView) container.findViewById(R.id.tv_home_page_remaining_days);
        subscribeButton = (SubscribeButton) container.findViewById(R.id.sb_home_page_subscribe);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Uses the new-arrival header ratio as this card's height-to-width ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_NEW_ARRIVAL_HEADER.getRatio();
    }

    @Override
    public void applySize() {
        super.applySize();
        // Uses height as it stands after super.applySize(). The mask gets half of it, rounded
        // down, so 375 gives 187.
        ViewGroup.LayoutParams params = maskView.getLayoutParams();
        params.height = height / 2;
        maskView.setLayoutParams(params);
    }

    /**
     * itemData must be non-null; the image is loaded from its PC image URL.
     */
    public void setItemData(HomeEventBean itemData) {
        eventBean = itemData;
        ImageLoader.loadImage(itemData.getImagePcUrl(), imageView, ImageOptions.DEFAULT);
        englishNameView.setText(itemData.getEnglishName());
        chineseNameView.setText(itemData.getChineseName());
        String discountSuffix = context.getString(R.string.home_page_item_discount_suffix);
        String discountText = itemData.getDiscountText();

        if (!TextUtils.isEmpty(discountText)) {
            // indexOf returns −1 when the suffix is missing. The whole text then goes to the
            // discount view.
            int index = discountText.indexOf(discountSuffix);
            if (index < 0) {
                index = discountText.length();
            }
            discountView.setVisibility(View.VISIBLE);
            discountSuffixView.setVisibility(View.VISIBLE);
            // Example: with text "8.5X" and suffix "X", discountView shows "8.5" and
            // discountSuffixView shows "X". With no suffix, the suffix view stays visible but
            // empty.
            discountView.setText(discountText.substring(0, index));
            discountSuffixView.setText(discountText.substring(index));
        } else {
            discountView.setVisibility(View.GONE);
            discountSuffixView.setVisibility(View.GONE);
        }

        // A full-price item hides only the number; the suffix view keeps the visibility set above.
        if ("1".equals(itemData.getIsFullprice())) {
            discountView.setVisibility(View.GONE);
        }
        /**
         * 跨境直邮(1-是、0-否)
         */
        int visibleTagCount = 0;
        // visibleTagCount counts the shown cross-border and season tags, so the mobile tag can
        // appear only when at most one of them is shown.
        overseasView.setVisibility(View.GONE);
        seasonNewView.setVisibility(View.GONE);
        mobilePhoneOnlyView.setVisibility(View.GONE);
        boolean crossBorder = "1".equals(itemData.getIsCrossBorder());
        if (crossBorder) {
            overseasView.setVisibility(View.VISIBLE);
            visibleTagCount++;
        } else {
            overseasView.setVisibility(View.GONE);
        }
        /**
         * 当季新品(1-是、0-否)
         */
        if ("1".equals(itemData.getIsSeasonNew())) {
            seasonNewView.setVisibility(View.VISIBLE);
            visibleTagCount++;
        } else {
            seasonNewView.setVisibility(View.GONE);
        }
        /**
         * 手机专享(1-是、0-否)
         */
        if ("1".equals(itemData.getIsMobile())) {
            // With both other tags shown, the mobile tag stays hidden. A value other than "1" or
            // "0" also leaves it hidden from the reset above.
            if (visibleTagCount < 2) {
                mobilePhoneOnlyView.setVisibility(View.VISIBLE);
            }
        } else if ("0".equals(itemData.getIsMobile())) {
            mobilePhoneOnlyView.setVisibility(View.GONE);
        }

        // The remaining-days text is filled, but in this overload that view and the subscribe
        // button are then hidden.
        remainingDaysView.setText(itemData.getRemainingDays());

        remainingDaysView.setVisibility(View.GONE);
        subscribeButton.setVisibility(View.GONE);
    }

    /**
     * Follows the same rules as the HomeEventBean overload, except that there is no full-price
     * check, the mobile flag comes from getIsPhone, and the subscribe button is shown.
     */
    public void setItemData(UpcomingEvent itemData) {
        upcomingEvent = itemData;

        ImageLoader.loadImage(itemData.getImagePcUrl(), imageView, ImageOptions.DEFAULT);
        englishNameView.setText(itemData.getEnglishName());
        chineseNameView.setText(itemData.getChineseName());
        String discountSuffix = context.getString(R.string.home_page_item_discount_suffix);
        String discountText = itemData.getDiscount();

        if (!TextUtils.isEmpty(discountText)) {
            int index = discountText.indexOf(discountSuffix);
            if (index < 0) {
                index = discountText.length();
            }
            discountView.setVisibility(View.VISIBLE);
            discountSuffixView.setVisibility(View.VISIBLE);
            discountView.setText(discountText.substring(0, index));
            discountSuffixView.setText(discountText.substring(index));
        } else {
            discountView.setVisibility(View.GONE);
            discountSuffixView.setVisibility(View.GONE);
        }

        /**
         * 跨境直邮(1-是、0-否)
         */
        int visibleTagCount = 0;
        overseasView.setVisibility(View.GONE);
        seasonNewView.setVisibility(View.GONE);
        mobilePhoneOnlyView.setVisibility(View.GONE);
        boolean crossBorder = "1".equals(itemData.getIsCrossBorder());
        if (crossBorder) {
            overseasView.setVisibility(View.VISIBLE);
            visibleTagCount++;
        } else {
            overseasView.setVisibility(View.GONE);
        }
        /**
         * 当季新品(1-是、0-否)
         */
        if ("1".equals(itemData.getIsSeasonNew())) {
            seasonNewView.setVisibility(View.VISIBLE);
            visibleTagCount++;
        } else {
            seasonNewView.setVisibility(View.GONE);
        }
        /**
         * 手机专享(1-是、0-否)
         */
        if ("1".equals(itemData.getIsPhone()) && visibleTagCount < 2) {
            mobilePhoneOnlyView.setVisibility(View.VISIBLE);
        } else {
            mobilePhoneOnlyView.setVisibility(View.GONE);
        }

        // Shown for every upcoming event; any subscribe value other than "1", null included, shows
        // the unsubscribed state.
        subscribeButton.setVisibility(View.VISIBLE);
        String subscribe = itemData.getSubscribe();
        if ("1".equals(subscribe)) {
            subscribeButton.setSubscribed(true);
        } else {
            subscribeButton.setSubscribed(false);
        }
    }

}
