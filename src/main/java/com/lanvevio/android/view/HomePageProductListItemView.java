/*
 * Shows a horizontally scrolling product list for a home-page event. setupListeners creates the
 * adapter, which setItemData later refills. setItemData accepts only wrappers whose inner model is
 * a HomePageEventAndProduct, and it hides the product area when there are no products. Otherwise
 * it passes the item size from the wrapper to the adapter and appends a trailing "more" cell. A
 * click on an ordinary product reports that product, and a click on the "more" cell reports the
 * whole event held in eventAndProduct.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.NewArrivalProductAdapter;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageWrapperItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品列表Item，可显示带横向滑动的商品列表
 */

public class HomePageProductListItemView extends BaseHomePageItemView {

    protected RelativeLayout productContainer;
    protected CustomHListView productList;
    protected NewArrivalProductAdapter productAdapter;
    /**
     * Set by setItemData and read by the "more" click, so that click reports the most recently
     * bound event.
     */
    protected HomePageEventAndProduct eventAndProduct;


    public HomePageProductListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageProductListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_product_list_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(container);

        productContainer = (RelativeLayout) container.findViewById(R.id.rl_product);
        productList = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_PRODUCT_LIST_ITEM.getRatio();

        productAdapter = new NewArrivalProductAdapter(getContext());
        productList.setAdapter(productAdapter);

        productAdapter.setListener(new NewArrivalProductAdapter.OnNewArrivalClickListener() {
            @Override
            public void onItemClick(View v, int position, HomePageProduct product) {
                if (clickListener != null && product != null) {
                    // Ordinary products go to onHomePageProductAction along with the adapter
                    // position. The placeholder added by appendMoreItem takes the other branch.
                    if (!product.isViewTypeMore()) {
                        clickListener.onHomePageProductAction(v, position, product);
                    }else{
                        // The "more" cell carries no product data of its own, so the stored event
                        // is sent instead.
                        clickListener.onEventAndProductAction(v, eventAndProduct);
                    }
                }
            }
        });

    }

    @Override
    public void applySize() {
        if (productList != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productList.getLayoutParams();
            // Only the list's height is changed, to the inherited height field. Its width stays as
            // the layout defines it.
            params.height = height;
            productList.setLayoutParams(params);
        }
    }

    public void setItemData(HomePageWrapperItem item) {
        if (item != null) {
            HomePageBaseModel innerModel = item.getInnerModel();
            // Other inner model types are ignored, and the view keeps its previous content.
            if (innerModel instanceof HomePageEventAndProduct) {
                eventAndProduct = (HomePageEventAndProduct) innerModel;

                // This local variable has the same name as the list view field, so the view
                // further down is reached through this.
                List<HomePageProduct> productList = eventAndProduct.getProducts();
                // An empty product list hides the product area. appendMoreItem then adds no "more"
                // cell either, so the adapter gets an empty list.
                if (productList.isEmpty()) {
                    productContainer.setVisibility(View.GONE);
                } else {
                    productContainer.setVisibility(View.VISIBLE);
                }

                productAdapter.setItemWidth(item.getImageViewWidth());
                productAdapter.setItemHeight(item.getImageViewHeight());
                productAdapter.setItems(appendMoreItem(productList));
                // After the items are replaced, the same adapter is set on the list again instead
                // of calling a notify method.
                this.productList.setAdapter(productAdapter);
            }

        }
    }

    /**
     * Copies the products into a new list, so the caller's list is never changed. Three products
     * give four items, the last one flagged as the "more" cell.
     */
    private List<HomePageProduct> appendMoreItem(List<HomePageProduct> products) {
        List<HomePageProduct> result = new ArrayList<>();
        result.addAll(products);

        // No "more" cell is added to an empty list. Zero products stay zero items.
        if (!result.isEmpty()) {
            HomePageProduct moreProduct = new HomePageProduct();
            moreProduct.setViewTypeMore(true);
            result.add(moreProduct);
        }

        return result;
    }


}
