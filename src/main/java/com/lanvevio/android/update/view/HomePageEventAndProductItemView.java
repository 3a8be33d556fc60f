/*
 * Renders one home-page event card: a cover image with a half-height mask, English and Chinese
 * names, a discount split into number and suffix, and below them a horizontal strip of the event's
 * products that ends in a "view more" entry. initViews binds the child views. setupListeners then
 * creates the product adapter and routes taps to onItemClickListener. applySize sizes the image
 * and mask from width, and setItemData fills everything from a HomePageEventAndProduct kept in
 * eventProduct. Taps on the cover or the "view more" entry report the event, and taps on other
 * entries report the product.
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
import com.lanvevio.android.adapter.HomePageProductAdapter;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.image.ImageLoader;
import com.lanvevio.android.update.image.ImageOptions;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 不需要使用该类
 */
@Deprecated
public class HomePageEventAndProductItemView extends BaseHomePageItemView {

    protected TextView discount;
    protected TextView discountSuffix;
    protected TextView englishName;
    protected TextView chineseName;
    protected EnhancedImageView coverImage;
    protected View mask;
    protected CustomHListView productList;
    protected RelativeLayout productLayout;
    protected HomePageProductAdapter productAdapter;

    /**
     * Holds the item from the last non-null setItemData call; it is null until then, so a cover or
     * view-more tap before binding reports a null event.
     */
    protected HomePageEventAndProduct eventProduct;

    public HomePageEventAndProductItemView(Context context) {
        this(context, null);
    }

    public HomePageEventAndProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEventAndProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 在产品的列表后面添加一个用于点击查看更多数据的item
     */
    private List<HomePageProduct> appendViewMoreItem(List<HomePageProduct> data) {
        // Copies the input so the caller's list is not modified; this local list shadows the
        // productList field. The marker entry is appended only when there is at least one product,
        // so three products give four adapter entries and the last has isViewTypeMore true.
        List<HomePageProduct> productList = new ArrayList<HomePageProduct>();
        productList.addAll(data);

        if (!productList.isEmpty()) {
            HomePageProduct homePageProduct = new HomePageProduct();
            homePageProduct.setViewTypeMore(true);
            productList.add(homePageProduct);
        }

        return productList;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated with attachToRoot false and then added explicitly, so the layout params set
        // below are the ones used; every findViewById below searches this container, so it must be
        // inflated first.
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_event_and_product_layout, this, false);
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

        productLayout = (RelativeLayout) container.findViewById(R.id.rl_product);
        productList = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Needs initViews to have bound productList and coverImage; the adapter is created once
        // here and reused by every setItemData call.
        productAdapter = new HomePageProductAdapter(getContext());
        productList.setAdapter(productAdapter);

        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEventClick(v, eventProduct);
                }
            }
        });

        productAdapter.setOnProductClickListener(new HomePageProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View view, int position, HomePageProduct bean) {
                // The marker entry from appendViewMoreItem is recognised by isViewTypeMore and
                // reports the whole event instead of a product; a null bean or a missing listener
                // drops the tap.
                if (onItemClickListener != null && bean != null) {

                    if (!bean.isViewTypeMore()) {
                        onItemClickListener.onProductClick(view, position, bean);
                    } else {
                        onItemClickListener.onEventSecondaryClick(view, eventProduct);
                    }
                }
            }
        });
    }

    /**
     * Height is (width - 30dp) * 414 / 690, with the multiply done before the integer divide; for
     * width 1080px where 30dp is 90px this gives 990*414/690 = 594px, and the mask gets half,
     * 297px.
     */
    @Override
    public void applySize() {
        //首页模块:图片
        ViewGroup.LayoutParams imageParams = (ViewGroup.LayoutParams) coverImage.getLayoutParams();
        //左右各留 15
        imageParams.height = (width - DimenUtils.dp2px(context, 30f)) * 414 / 690;
        coverImage.setLayoutParams(imageParams);

        // mask的高
        ViewGroup.LayoutParams maskParams = mask.getLayoutParams();
        maskParams.height = imageParams.height / 2;
        mask.setLayoutParams(maskParams);
    }

    /**
     * 设置数据
     */
    public void setItemData(HomePageEventAndProduct item) {

        // A null item is ignored, and the card keeps the content bound before.
        if (item != null) {
            this.eventProduct = item;

            ImageLoader.displayImage(item.getImagePcUrl(), coverImage, ImageOptions.event);
            englishName.setText(item.getEnglishName());
            chineseName.setText(item.getChineseName());

            String discountSuffixStr = context.getString(R.string.home_page_item_discount_suffix);
            String discountStr = item.getDiscountText();

            if (!TextUtils.isEmpty(discountStr)) {

                // If the suffix does not occur in the discount text, the whole text is shown as
                // the discount and the suffix is left empty.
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
                // Null text gives 0, and text that is empty or not a plain number, such as text
                // still carrying the suffix, throws and also falls back to 0. The check below
                // therefore hides the discount only when the whole text parses to exactly 10, as
                // with "10" or "10.0".
                discountFloat = discountStr == null ? 0f : Float.valueOf(discountStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                discountFloat = 0f;
            }

            if (10f == discountFloat) {
                discount.setVisibility(View.GONE);
                discountSuffix.setVisibility(View.GONE);
            }

            List<HomePageProduct> productBeans = item.getProducts();

            // getProducts must not return null because isEmpty is called on it directly; an empty
            // list hides the product area and leaves the adapter with no entries.
            if (productBeans.isEmpty()) {
                productLayout.setVisibility(View.GONE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
            }

            // Product cells use the same padded width as the cover, scaled by 223/690 and 297/690;
            // with the 990px example a cell is 319 by 426 pixels after integer truncation.
            int productItemWidth = 223 * (width - DimenUtils.dp2px(context, 30f)) / 690;
            int productItemHeight = 297 * (width - DimenUtils.dp2px(context, 30f)) / 690;
            int productListSpace = DimenUtils.dp2px(context, 15f);

            int productListWidth = width
                    - DimenUtils.dp2px(context, 20f)
                    - productItemWidth;

            productList.setAdapter(productAdapter);
            productAdapter.setItemWidth(productItemWidth);
            productAdapter.setItemHeight(productItemHeight);
            productAdapter.setProducts(appendViewMoreItem(productBeans));
            productAdapter.refresh();
        }
    }
}
