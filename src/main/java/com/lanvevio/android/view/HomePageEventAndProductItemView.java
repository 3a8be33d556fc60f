/*
 * Shows a deprecated home-page event card: a banner image with a half-height mask, English and
 * Chinese names, a discount label split into number and suffix, and a horizontal strip of every
 * product followed by a "more" entry. initViews caches the child views. setupListeners creates a
 * NewArrivalProductAdapter and routes image taps and product taps to the inherited clickListener.
 * applySize derives the image and mask heights from screenWidth. setItemData binds a
 * HomePageEventAndProduct, hands the adapter item sizes derived from the same screen width, and
 * stores the bean for the click handlers.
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

import com.lanvevio.android.adapter.NewArrivalProductAdapter;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，活动，同时展示商品信息
 *
 * @deprecated    This class is deprecated.
 */
@Deprecated
public class HomePageEventAndProductItemView extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    /**
     * Its height is always set to half the image height in applySize.
     */
    protected View maskView;
    protected TextView englishNameView;
    protected TextView chineseNameView;
    protected TextView discountView;
    protected TextView discountSuffixView;
    protected RelativeLayout productLayout;
    protected CustomHListView productListView;
    protected NewArrivalProductAdapter productAdapter;
    /**
     * Read by the image and "more" click handlers when tapped. It only holds a value after
     * setItemData receives a non-null bean.
     */
    protected HomePageEventAndProduct eventAndProduct;

    public HomePageEventAndProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEventAndProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.
                from(getContext()).
                inflate(R.layout.item_home_page_event_and_product_layout,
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
        productLayout = (RelativeLayout) container.findViewById(R.id.rl_product);
        productListView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        productAdapter = new NewArrivalProductAdapter(getContext());
        productListView.setAdapter(productAdapter);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onEventAndProductClick(v, eventAndProduct);
                }
            }
        });
        // Taps with a null product are dropped. The appended entry is recognized by isViewTypeMore
        // and reports the whole bound bean, while every other product reports its position and
        // product.
        productAdapter.setListener(new NewArrivalProductAdapter.OnNewArrivalClickListener() {
            @Override
            public void onItemClick(View v, int position, HomePageProduct product) {
                if (clickListener != null) {
                    if (null != product) {
                        if (product.isViewTypeMore()) {
                            clickListener.onEventAndProductAction(v, eventAndProduct);
                        } else {
                            clickListener.onHomePageProductAction(v, position, product);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void applySize() {
        ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
        // The multiplication happens before the division so integer division loses little. If
        // dpToPx(30) returned 90 on a 1080 px screen, the height is 990 * 414 / 690 = 594, and the
        // mask gets 297.
        imageParams.height = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 414 / 690;
        imageView.setLayoutParams(imageParams);
        ViewGroup.LayoutParams maskParams = maskView.getLayoutParams();
        maskParams.height = imageParams.height / 2;
        maskView.setLayoutParams(maskParams);
    }

    public void setItemData(HomePageEventAndProduct bean) {
        //活动信息
        if (bean != null) {
            eventAndProduct = bean;
            // Only the PC image URL is used here.
            ImageLoader2.loadImage(eventAndProduct.getImagePcUrl(), imageView,
                    ImageOptions2.homePageEventOptions4);
            englishNameView.setText(eventAndProduct.getEnglishName());
            chineseNameView.setText(eventAndProduct.getChineseName());
            String strSuffix = context.getString(R.string.home_page_item_discount_suffix);
            String discount = eventAndProduct.getDiscountText();

            if (!TextUtils.isEmpty(discount)) {
                // If the suffix resource is absent, the index moves to the end, so the suffix view
                // gets empty text.
                int suffixIndex = discount.indexOf(strSuffix);
                if (suffixIndex < 0) {
                    suffixIndex = discount.length();
                }
                discountView.setVisibility(View.VISIBLE);
                discountSuffixView.setVisibility(View.VISIBLE);
                // Without the localized suffix the whole text is the discount.
                discountView.setText(discount.substring(0, suffixIndex));
                discountSuffixView.setText(discount.substring(suffixIndex));
            } else {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
            float discountFloat = 0;
            try {
                // Text with the suffix attached fails to parse. The exception is caught and leaves
                // 0, so the hide-at-10 rule applies only to plain numbers.
                discountFloat = discount == null ? 0f : Float.valueOf(discount);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            //折扣为10时不显示折扣
            if (10 == discountFloat) {
                discountView.setVisibility(View.GONE);
                discountSuffixView.setVisibility(View.GONE);
            }
            List<HomePageProduct> products = eventAndProduct.getProducts();
            // getProducts must return a non-null list, because both this check and the addAll in
            // buildProductListWithMore use it directly.
            if (products.isEmpty()) {
                productLayout.setVisibility(GONE);
            } else {
                productLayout.setVisibility(VISIBLE);
            }
            // Item sizes come from the same width base as the banner. With 990 px available, the
            // width is 990 * 223 / 690 = 319 and the height is 990 * 297 / 690 = 426.
            int itemWidth = ((screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 223 / 690);
            int itemHeight = ((screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 297 / 690);
            int lineSpacing = CommonUtils2.dpToPx(context, 15.0F);
            int maxDisplayWidth = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - itemWidth;
            // The adapter is attached again on every bind, before the new sizes and items are
            // pushed and refresh is called.
            productListView.setAdapter(productAdapter);
            productAdapter.setItemWidth(itemWidth);
            productAdapter.setItemHeight(itemHeight);
            productAdapter.setItems(buildProductListWithMore(products));
            productAdapter.refresh();
        }
    }

    /**
     * Unlike the newer card, this copies every product with no cap and appends a "more" entry only
     * when at least one product exists. Three products give four items.
     */
    private List<HomePageProduct> buildProductListWithMore(List<HomePageProduct> products) {
        List<HomePageProduct> items = new ArrayList<>();
        items.addAll(products);
        if (!items.isEmpty()) {
            HomePageProduct moreItem = new HomePageProduct();
            moreItem.setViewTypeMore(true);
            items.add(moreItem);
        }
        return items;
    }
}
