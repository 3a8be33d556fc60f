/*
 * Shows a home-page card made of an event banner image, its English and Chinese names, a discount
 * label split into number and suffix, cross-border and season-new badges, and a horizontal strip
 * of at most four products plus a find-more entry. initViews inflates the layout and caches the
 * child views. setupListeners uses imageView and productListView, so it needs initViews to have
 * run first; it creates the product adapter and sends image, product and extra-entry clicks to the
 * inherited clickListener. setItemData fills every view from a BeautyEventAndProduct and stores it
 * in eventAndProduct, which the click handlers read when a tap happens.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.BeautyProductAdapter2;
import com.lanvevio.android.adapter.BeautyProductTwoAdapter;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomePageEventAndProductItem3View extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    protected TextView englishNameView;
    protected TextView chineseNameView;
    protected TextView overseasStraightView;//跨境标识
    protected TextView currentSeasonNewView;//本季新款标识
    protected TextView discountView;
    protected TextView discountSuffixView;
    protected RelativeLayout productLayout;
    protected CustomHListView productListView;
    protected BeautyProductTwoAdapter productAdapter;
    /**
     * The last non-null bean passed to setItemData. Both the image and extra-entry handlers call
     * getEvent() on it when tapped, so they assume setItemData has already stored a bean.
     */
    protected BeautyEventAndProduct eventAndProduct;

    public HomePageEventAndProductItem3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEventAndProductItem3View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated with attachToRoot false and then added by addView. The explicit
        // MATCH_PARENT by WRAP_CONTENT params replace whatever root params the layout declares.
        container = (LinearLayout) LayoutInflater.
                from(getContext()).
                inflate(R.layout.item_home_page_event_and_product_layout3,
                        this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);
        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        englishNameView = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseNameView = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        //跨境 今季新品
        overseasStraightView = (TextView) container.findViewById(R.id.tv_home_page_overseas_straight);
        currentSeasonNewView = (TextView) container.findViewById(R.id.tv_home_page_current_season_new_product);
        //折扣
        discountView = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffixView = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
        //商品列表
        productLayout = (RelativeLayout) container.findViewById(R.id.rl_product_layout);
        productListView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Stores this card's ratio in the inherited heightWidthRatio. The empty applySize below
        // never reads it.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_EVENT_AND_PRODUCT_ITEM3.getRatio();
        productAdapter = new BeautyProductTwoAdapter(getContext());
        productListView.setAdapter(productAdapter);
        // Tapping the banner reports the event of the bound bean, not the bean as a whole.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBeautyEventClick(v, eventAndProduct.getEvent());
                }
            }
        });
        // Item and button taps both go to onBeautyProductTwoClick with the tapped product. The
        // extra tap, which the adapter raises separately, goes to the event overload instead.
        productAdapter.setTwoListener(new BeautyProductAdapter2.OnBeautyProductTwoClickListener() {
            @Override
            public void onTwoItemClick(View v, int position, BeautyProductTwo product) {
                if (clickListener != null) {
                    clickListener.onBeautyProductTwoClick(v, position, product);
                }
            }

            @Override
            public void onTwoButtonClick(View v, int position, BeautyProductTwo product) {
                if (clickListener != null) {
                    clickListener.onBeautyProductTwoClick(v, position, product);
                }
            }

            @Override
            public void onTwoExtraClick(View v, int position, BeautyProductTwo product) {
                if (clickListener != null) {
                    // This overload takes the adapter position rather than the view, together with
                    // the bound event.
                    clickListener.onBeautyEventClick(position, eventAndProduct.getEvent());
                }
            }
        });
    }

    /**
     * Has no body, so nothing here resizes the inflated layout's children for this card.
     */
    @Override
    public void applySize() {

    }

    public void setItemData(BeautyEventAndProduct bean) {
        //活动信息
        if (bean != null) {
            eventAndProduct = bean;
            BeautyEvent event = eventAndProduct.getEvent();
            ImageLoader2.loadImage(event.getImgUrl(), imageView, ImageOptions2.homePageEventOptions4);
            englishNameView.setText(event.getEnglishName());
            chineseNameView.setText(event.getName());
            //折扣
            String strSuffix = context.getString(R.string.home_page_item_discount_suffix);
            String discount = event.getDiscount();
            if (!TextUtils.isEmpty(discount)) {
                int suffixIndex = discount.indexOf(strSuffix);
                if (suffixIndex < 0) {
                    // If the suffix is absent, the split point moves to the end. For "7.5",
                    // suffixIndex becomes 3, the main view shows "7.5" and the suffix view gets
                    // empty text.
                    suffixIndex = discount.length();
                }
                discountView.setVisibility(View.VISIBLE);
                discountSuffixView.setVisibility(View.VISIBLE);
                // The number part is everything before the suffix, or the whole discount without
                // it.
                discountView.setText(discount.substring(0, suffixIndex));
                discountSuffixView.setText(discount.substring(suffixIndex));
            } else {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
            //是否是跨境
            overseasStraightView.setVisibility(GONE);
            currentSeasonNewView.setVisibility(GONE);
            int count = 0;
            // Prefixing "" turns the flag into a string whatever its type, so a numeric 1 and a
            // string "1" both match.
            if ("1".equals("" + event.getIsCrossBorder())) {
                overseasStraightView.setVisibility(VISIBLE);
                count++;
            } else {
                overseasStraightView.setVisibility(GONE);
            }
            //是否属于本季新品
            if ("1".equals(event.getIsSeasonNew())) {
                currentSeasonNewView.setVisibility(VISIBLE);
                count++;
            } else {
                currentSeasonNewView.setVisibility(GONE);
            }
            float discountFloat = 0;
            try {
                // Float.valueOf only succeeds on plain numeric text. Text with the suffix attached
                // throws, the exception is caught, and discountFloat stays 0, so the labels keep
                // the visibility set above.
                discountFloat = discount == null ? 0f : Float.valueOf(discount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //折扣为10时不显示折扣
            if (10 == discountFloat) {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
            List<BeautyProductTwo> products = eventAndProduct.getProductList();
            // A null or empty product list hides the product area; the helper below accepts null.
            if (products == null || products.isEmpty()) {
                productLayout.setVisibility(GONE);
            } else {
                productLayout.setVisibility(VISIBLE);
            }
            int itemWidth = ((screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 223 / 690);
            int itemHeight = ((screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 297 / 690);
            int lineSpacing = CommonUtils2.dpToPx(context, 15.0F);
            int maxDisplayWidth = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - itemWidth;
            // The adapter receives the capped list with its trailing find-more entry, and refresh
            // is called after setItems.
            productAdapter.setItems(buildProductListWithMore(products));
            productAdapter.refresh();
        }
    }

    /**
     * Copies at most the first four products, then appends a new BeautyProductTwo whose view type
     * marks it as the find-more entry. Six products give five items and two give three. A null or
     * empty input returns an empty list with no find-more entry.
     */
    private List<BeautyProductTwo> buildProductListWithMore(List<BeautyProductTwo> products) {
        List<BeautyProductTwo> items = new ArrayList<>();
        if (null != products && !products.isEmpty()) {
            if (products.size() > 4) {
                items.addAll(products.subList(0, 4));
            } else {
                items.addAll(products);
            }
            BeautyProductTwo moreItem = new BeautyProductTwo();
            moreItem.setViewType(BeautyProductTwo.ViewType.VIEW_TPYE_FIND_MORE);
            items.add(moreItem);
        }
        return items;
    }
}
