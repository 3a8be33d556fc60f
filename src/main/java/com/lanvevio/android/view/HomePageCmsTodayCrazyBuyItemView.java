/*
 * Lists today's crazy-buy products horizontally, ending with a "more" cell, at cell sizes derived
 * from the screen width. setupListeners sets the ratio and builds the adapter, and it relies on
 * the list found by initViews. A product tap goes to onHomePageProductLongClick and a tap on the
 * more cell goes to onTodayCrazyBuyClick with the data last given to setItemData. setItemData
 * sizes the cells at 210/690 and 280/690 of the screen width less 30dp, then passes the products
 * plus the more entry. applySize makes the list as tall as one cell plus the measured info area of
 * the crazy-buy item layout.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.CrazyBuyProductAdapter;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageTodayCrazyBuy;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsTodayCrazyBuyItemView extends BaseHomePageItemView {


    protected RelativeLayout productContainer;
    protected CustomHListView productListView;

    protected CrazyBuyProductAdapter productAdapter;


    /**
     * Set by setItemData and passed on when the more cell is tapped; null before the first
     * non-null call.
     */
    protected HomePageTodayCrazyBuy crazyBuyData;


    public HomePageCmsTodayCrazyBuyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsTodayCrazyBuyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    //初始化布局
    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_today_crazy_buy_layout,
                this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(container);


        productContainer = (RelativeLayout) container.findViewById(R.id.rl_product);
        productListView = (CustomHListView) container.findViewById(R.id.hlv_product);


    }


    //初始化适配器和监听器
    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Ratio for this item type from the shared ViewRatio table.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_TODAY_CRAZY_BUY_ITEM.getRatio();
        productAdapter = new CrazyBuyProductAdapter(getContext());
        productListView.setAdapter(productAdapter);
        productAdapter.setOnProductClickListener(new CrazyBuyProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(View view, int position, HomePageProduct homePageProduct) {
                // Only the placeholder added by appendMoreItem is flagged as more, so every real
                // product takes the first branch; null products are ignored.
                if (clickListener != null && homePageProduct != null) {
                    if (!homePageProduct.isViewTypeMore()) {
                        //点击单品
                        clickListener.onHomePageProductLongClick(view, position, homePageProduct);
                    } else {
                        clickListener.onTodayCrazyBuyClick(view, crazyBuyData);
                    }
                }
            }
        });
    }


    @Override
    public void applySize() {
        //给出精确高度
        height = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 280 / 690 + measureInfoHeight();

        if (productListView != null) {
            // The list's layout params must be RelativeLayout params, or this cast throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productListView.getLayoutParams();
            params.height = height;
            productListView.setLayoutParams(params);
        }

        super.applySize();
    }


    /**
     * Null input is ignored. The product list itself must be non-null; an empty list hides the
     * container and clears the adapter's items.
     */
    public void setItemData(HomePageTodayCrazyBuy crazyBuy) {
        if (crazyBuy != null) {
            this.crazyBuyData = crazyBuy;
            List<HomePageProduct> products = crazyBuy.getProductList();


            if (products.isEmpty()) {
                productContainer.setVisibility(View.GONE);
            } else {
                productContainer.setVisibility(View.VISIBLE);
            }

            // On the example screen a cell is (1080 - 90) * 210 / 690 = 301px wide and 401px tall.
            int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 210 / 690;
            int itemHeight = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 280 / 690;
            int listSpacing = CommonUtils2.dpToPx(context, 15.0F);
            int marginRight = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - itemWidth;
            productAdapter.setItemWidth(itemWidth);
            productAdapter.setItemHeight(itemHeight);
            productAdapter.setItems(appendMoreItem(products));
            productListView.setAdapter(productAdapter);


        }
    }


    /**
     * Returns a copy with one more-flagged placeholder appended, leaving the caller's list
     * unchanged; an empty input stays empty, so no lone more cell appears.
     */
    private List<HomePageProduct> appendMoreItem(List<HomePageProduct> productList) {
        List<HomePageProduct> products = new ArrayList<>();
        products.addAll(productList);

        if (!products.isEmpty()) {
            HomePageProduct p = new HomePageProduct();
            p.setViewTypeMore(true);

            products.add(p);
        }

        return products;
    }


    /**
     * Measures the info block of item_today_crazy_buy_product at its natural size, so the list
     * height follows that layout; layout() is needed before getHeight returns a non-zero value.
     */
    private int measureInfoHeight() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_today_crazy_buy_product, null);
        LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_layout);
        infoLayout.measure(0, 0);
        infoLayout.layout(0, 0, infoLayout.getMeasuredWidth(), infoLayout.getMeasuredHeight());

        return infoLayout != null ? infoLayout.getHeight() : 0;
    }


}
