/*
 * Shows the product cards of a "today crazy buy" section in a horizontal list, followed by one
 * extra "more" card. setupListeners creates the TodayCrazyBuyAdapter and routes taps: ordinary
 * products go to onCrazyBuyProductClick, and the "more" card goes to onCrazyBuyMoreClick with the
 * data stored by setItemData. applySize derives the list height from the view width plus the
 * measured height of a product info block. setItemData sizes each card from the same width and
 * gives the adapter the product list with the extra card appended. Both methods depend on width
 * already being set.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.TodayCrazyBuyAdapter;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageTodayCrazyBuy;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页CMS今日疯抢Item View
 *
 */
public class HomePageCmsTodayCrazyBuyItemView extends BaseHomePageItemView {

    protected RelativeLayout productContainer;

    protected CustomHListView productListView;

    protected TodayCrazyBuyAdapter productAdapter;

    /**
     * Kept so the "more" card's click can pass the whole section data back to the listener.
     */
    protected HomePageTodayCrazyBuy crazyBuyData;

    public HomePageCmsTodayCrazyBuyItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsTodayCrazyBuyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsTodayCrazyBuyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 扩展最后一个产品显示类型为MORE，显示查看更多信息
     *
     * @param productList 商品列表
     * @return 扩展后的商品列表
     */
    private List<HomePageProduct> addMoreItem(List<HomePageProduct> productList) {
        // Copies into a new list so the caller's list is not changed. The marker is appended only
        // when there is at least one product, e.g. 3 products give 4 items with the last flagged
        // as more, and an empty list stays empty.
        List<HomePageProduct> displayList = new ArrayList<>();
        displayList.addAll(productList);
        if (!displayList.isEmpty()) {
            HomePageProduct item = new HomePageProduct();
            item.setViewTypeMore(true);
            displayList.add(item);
        }
        return displayList;
    }

    /**
     * 获取商品Item高度
     *
     * @return 高度
     */
    private int measureProductHeight() {
        // Inflates a throwaway product layout with no parent, measures it with unspecified width
        // and height, and lays it out at that size, so getHeight returns the info block's natural
        // height.
        LinearLayout productItemLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.item_today_crazy_buy_product, null).findViewById(R.id.ll_info_layout);
        productItemLayout.measure(0, 0);
        productItemLayout.layout(0, 0, productItemLayout.getMeasuredWidth(), productItemLayout.getMeasuredHeight());
        return productItemLayout != null ? productItemLayout.getHeight() : 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_cms_today_crazy_buy_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
        productContainer = (RelativeLayout) container.findViewById(R.id.rl_product);
        productListView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_TODAY_CRAZY_BUY_ITEM.getRatio();

        productAdapter = new TodayCrazyBuyAdapter(getContext());
        productListView.setAdapter(productAdapter);

        productAdapter.setOnProductClickListener(new TodayCrazyBuyAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View v, int pos, HomePageProduct data) {
                if (clickListener != null && data != null) {
                    // The flag set by addMoreItem is what separates the trailing "more" card from
                    // real products.
                    if (!data.isViewTypeMore()) {
                        clickListener.onCrazyBuyProductClick(v, pos, data);
                    } else {
                        clickListener.onCrazyBuyMoreClick(v, crazyBuyData);
                    }
                }
            }
        });
    }

    @Override
    public void applySize() {
        // Image height is the width less 30 dp of margins, scaled by 280/690; e.g. width 1080 at
        // density 3 gives (1080 - 90) * 280 / 690 = 401 with integer division.
        int h = (width - DensityUtil.dp2px(context, 20 + 10)) * 280 / 690;

        // The list gets the image height plus the info block height; the cast requires the list's
        // parent in the layout to be a RelativeLayout.
        height = h + measureProductHeight();

        if (productListView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) productListView.getLayoutParams();
            lp.height = height;
            productListView.setLayoutParams(lp);
        }

        // The base applySize runs only after the list height has been written.
        super.applySize();
    }

    public void setItemData(HomePageTodayCrazyBuy data) {
        if (data != null) {
            this.crazyBuyData = data;

            List<HomePageProduct> productList = data.getProductList();
            // The data must supply a non-null product list. An empty list hides the product area,
            // while the adapter still receives an empty list below.
            if (productList.isEmpty()) {
                productContainer.setVisibility(View.GONE);
            } else {
                productContainer.setVisibility(View.VISIBLE);
            }
            // Card width uses the same inner width scaled by 210/690, e.g. 990 px gives 301 px;
            // card height is the same h that applySize uses.
            int productWidth = (width - DensityUtil.dp2px(context, 20 + 10)) * 210 / 690;
            int h = (width - DensityUtil.dp2px(context, 20 + 10)) * 280 / 690;
            int spaceWidth = DensityUtil.dp2px(context, 15);
            int moreWidth = width - DensityUtil.dp2px(context, 20) - productWidth;
            productAdapter.setItemWidth(productWidth);
            productAdapter.setItemHeight(h);
            productAdapter.setData(addMoreItem(productList));
            productListView.setAdapter(productAdapter);
        }
    }
}
