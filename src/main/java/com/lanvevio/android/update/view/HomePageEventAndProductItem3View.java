/*
 * Shows one sale event as an image with names, badges and a discount, above a horizontal list of
 * up to four of its products plus a "find more" card. setupListeners creates the
 * EventProductAdapter and routes taps. An image tap goes to onEventClick; a product or
 * product-detail tap goes to onEventProductClick; a find-more tap goes to onEventFindMoreClick.
 * setItemData fills the texts and badges from the event and splits the discount text at a suffix
 * string. It hides the discount when the text parses as 10, then hands the adapter the list from
 * buildDisplayList. The image and find-more handlers read eventData without a null check, so they
 * rely on setItemData having run.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.update.adapter.BeautyProductEvents;
import com.lanvevio.android.update.adapter.EventProductAdapter;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页左右分栏样式Item View 3
 *
 */
public class HomePageEventAndProductItem3View extends BaseHomePageItemView {

    /**
     * 图片
     */
    protected EnhancedImageView imageView;

    /**
     * 英文名
     */
    protected TextView englishNameView;

    /**
     * 中文名
     */
    protected TextView chineseNameView;

    protected TextView overseasView;

    protected TextView seasonNewView;

    /**
     * 折扣
     */
    protected TextView discountView;

    protected TextView discountSuffixView;

    protected RelativeLayout productLayout;

    /**
     * 横向列表
     */
    protected CustomHListView productListView;

    protected EventProductAdapter productAdapter;

    /**
     * Set by setItemData; the click handlers read its event when a tap arrives.
     */
    protected BeautyEventAndProduct eventData;

    public HomePageEventAndProductItem3View(Context context) {
        this(context, null);
    }

    public HomePageEventAndProductItem3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEventAndProductItem3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps at most the first four products and appends one find-more marker, e.g. 6 products give
     * 5 items, and 2 give 3. A null or empty list gives an empty list with no marker.
     */
    private List<BeautyProductTwo> buildDisplayList(List<BeautyProductTwo> productList) {
        List<BeautyProductTwo> displayList = new ArrayList<>();
        if (productList != null && !productList.isEmpty()) {
            // addAll copies from the subList view into a new list, so the caller's list is not
            // changed.
            if (productList.size() > 4) {
                int index = 4;
                displayList.addAll(productList.subList(0, index));
            } else {
                displayList.addAll(productList);
            }

            BeautyProductTwo findMore = new BeautyProductTwo();
            // The marker tells the adapter to draw the trailing card as find-more instead of a
            // product.
            findMore.setViewType(BeautyProductTwo.ViewType.VIEW_TPYE_FIND_MORE);
            displayList.add(findMore);
        }
        return displayList;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated without attaching and then added explicitly; the cast requires
        // its root to be a LinearLayout.
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_event_and_product_layout3, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        englishNameView = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseNameView = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        overseasView = (TextView) container.findViewById(R.id.tv_home_page_overseas_straight);
        seasonNewView = (TextView) container.findViewById(R.id.tv_home_page_current_season_new_product);
        discountView = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffixView = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
        productLayout = (RelativeLayout) container.findViewById(R.id.rl_product_layout);
        productListView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_EVENT_AND_PRODUCT_ITEM3.getRatio();

        productAdapter = new EventProductAdapter(getContext());
        productListView.setAdapter(productAdapter);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEventClick(v, eventData.getEvent());
                }
            }
        });
        productAdapter.setProductActionListener(new BeautyProductEvents.ProductActionListener() {

            @Override
            public void onProductClick(View v, int pos, BeautyProductTwo bean) {
                if (clickListener != null) {
                    clickListener.onEventProductClick(v, pos, bean);
                }
            }

            // A tap on product details goes to the same listener method as a tap on the product.
            @Override
            public void onProductDetailClick(View v, int pos, BeautyProductTwo bean) {
                if (clickListener != null) {
                    clickListener.onEventProductClick(v, pos, bean);
                }
            }

            @Override
            public void onFindMoreClick(View v, int pos, BeautyProductTwo bean) {
                if (clickListener != null) {
                    // Find-more reports the position and the event, not the marker item itself.
                    clickListener.onEventFindMoreClick(pos, eventData.getEvent());
                }
            }
        });
    }

    @Override
    public void applySize() {
    }

    public void setItemData(BeautyEventAndProduct data) {
        if (data != null) {
            eventData = data;
            BeautyEvent event = eventData.getEvent();
            // getEvent is used without a null check, so the data must carry an event.
            ImageLoader.load(event.getImgUrl(), imageView, ImageOptions.EVENT_IMAGE);
            englishNameView.setText(event.getEnglishName());
            chineseNameView.setText(event.getName());

            String mDiscountSuffix = context.getString(R.string.home_page_item_discount_suffix);

            String discount = event.getDiscount();
            if (!TextUtils.isEmpty(discount)) {
                // Splits the discount at the first occurrence of the suffix string. For example,
                // the number 7.5 followed by the suffix puts 7.5 in the main view and the suffix
                // in the second view.
                int index = discount.indexOf(mDiscountSuffix);
                // 没有后缀时整段作为折扣显示
                if (index < 0) {
                    index = discount.length();
                }
                discountView.setVisibility(View.VISIBLE);
                discountSuffixView.setVisibility(VISIBLE);
                discountView.setText(discount.substring(0, index));
                // With no suffix, index equals the length, so substring leaves the suffix view
                // empty.
                discountSuffixView.setText(discount.substring(index));
            } else {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }

            overseasView.setVisibility(View.GONE);
            seasonNewView.setVisibility(View.GONE);
            // Prefixing "" turns whatever getIsCrossBorder returns into text, so a number 1 or the
            // string "1" both show the badge, and null becomes "null", which hides it.
            if ("1".equals("" + event.getIsCrossBorder())) {
                overseasView.setVisibility(View.VISIBLE);
            } else {
                overseasView.setVisibility(View.GONE);
            }

            // Only the exact string "1" shows the season-new badge; null and other values hide it.
            if ("1".equals(event.getIsSeasonNew())) {
                seasonNewView.setVisibility(View.VISIBLE);
            } else {
                seasonNewView.setVisibility(View.GONE);
            }

            // Stays 0 when the discount is null, and also when it is not a plain number, such as
            // text carrying the suffix, because the NumberFormatException is caught.
            float numberParse = 0;
            try {
                if (event.getDiscount() != null) {
                    numberParse = Float.valueOf(event.getDiscount());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Runs after the visibility set above and overrides it, so a parsed discount of
            // exactly 10, e.g. "10" or "10.0", hides both discount views.
            if (10 == numberParse) {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }

            // A null or empty productList hides the product area, and
            // buildDisplayList then returns an empty list.
            List<BeautyProductTwo> productList = eventData.getProductList();
            if (productList == null || productList.isEmpty()) {
                productLayout.setVisibility(View.GONE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
            }
            int eventWidth = (width - DensityUtil.dp2px(context, 20 + 10)) * 223 / 690;
            int h = (width - DensityUtil.dp2px(context, 20 + 10)) * 297 / 690;
            int spaceWidth = DensityUtil.dp2px(context, 15);
            int moreWidth = width - DensityUtil.dp2px(context, 20) - eventWidth;

            // refresh follows setData so the list redraws with the capped list and its find-more
            // card.
            productAdapter.setData(buildDisplayList(productList));
            productAdapter.refresh();

        }
    }
}
