/*
 * Shows a horizontal product strip for a home-page entry whose inner model is an event with
 * products, and forwards taps to the inherited clickListener. initViews inflates the layout and
 * finds the list. setupListeners creates the adapter and wires its clicks. setItemData fills the
 * adapter with the products plus a trailing view-more entry, and applySize sets the list height.
 * initViews must run before setupListeners, which uses productList, and setupListeners must run
 * before setItemData, which uses productAdapter.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.HomePageProductAdapter;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页横向product列表
 */
public class HomePageProductListItemView extends BaseHomePageItemView{
    /**
     * Last model passed to setItemData; it is kept so a tap on the view-more entry can hand the
     * whole event back to the listener.
     */
    protected HomePageEventAndProduct eventAndProduct;
    protected HomePageProductAdapter productAdapter;
    protected CustomHListView productList;
    protected RelativeLayout productContainer;

    public HomePageProductListItemView(Context context) {
        this(context, null);
    }

    public HomePageProductListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageProductListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_product_list_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);
        productContainer = (RelativeLayout) container.findViewById(R.id.rl_product);
        productList = (CustomHListView)container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_PRODUCT_LIST_ITEM.getRatio();

        productAdapter = new HomePageProductAdapter(getContext());
        productList.setAdapter(productAdapter);

        productAdapter.setOnProductClickListener(new HomePageProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View position, int index, HomePageProduct product) {
                // Taps with no listener or with a null product are dropped; the placeholder added
                // by withViewMoreItem is recognised by its view-more flag and reported as
                // onViewMoreClick with the stored event instead of as a product.
                if(clickListener != null && product != null) {
                    if(!product.isViewTypeMore()) {
                        clickListener.onProductClick(position, index, product);
                    } else {
                        clickListener.onViewMoreClick(position, eventAndProduct);
                    }
                }
            }
        });
    }

    @Override
    public void applySize() {
        if(productList != null) {
            // The cast requires the list's parent in the inflated layout to be a RelativeLayout;
            // only the height changes, to the inherited height value.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productList.getLayoutParams();
            params.height = height;
            productList.setLayoutParams(params);
        }

    }

    /**
     * 列表非空时，添加最后一个viewType为more类型的item
     */
    private List<HomePageProduct> withViewMoreItem(List<HomePageProduct> products) {
        // Copies into a new list so the model's own product list never gets the placeholder; for
        // example 3 products give 4 entries, the last an empty HomePageProduct flagged as
        // view-more, while an empty list stays empty so no lone view-more entry appears.
        List<HomePageProduct> srcList = new ArrayList<>();
        srcList.addAll(products);
        if(!srcList.isEmpty()) {
            HomePageProduct viewMore = new HomePageProduct();
            viewMore.setViewTypeMore(true);
            srcList.add(viewMore);
        }
        return srcList;
    }

    public void setItemData(HomePageWrapperItem data) {
        if(data != null) {
            HomePageBaseModel model = data.getInnerModel();
            // Null data, or any other inner model type, leaves the view showing what it had.
            if(model instanceof HomePageEventAndProduct) {
                eventAndProduct = (HomePageEventAndProduct)model;
                List<HomePageProduct> products = eventAndProduct.getProducts();
                // Hides the whole product area when the event has no products; getProducts must
                // return a non-null list, because it is read here and again in withViewMoreItem.
                if(products.isEmpty()) {
                    productContainer.setVisibility(View.GONE);
                } else {
                    productContainer.setVisibility(View.VISIBLE);
                }
                productAdapter.setImageWidth(data.getImageViewWidth());
                productAdapter.setImageHeight(data.getImageViewHeight());
                List<HomePageProduct> newList = withViewMoreItem(products);
                productAdapter.setProducts(newList);
                productList.setAdapter(productAdapter);
            }
        }
    }
}
