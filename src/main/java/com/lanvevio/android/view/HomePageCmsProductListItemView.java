/*
 * Shows one home-page event's products as a horizontal list that ends with a "more" cell, with
 * cell sizes derived from the screen width. initViews inflates the layout and finds the product
 * container and list, and setupListeners needs that list, so it must run after initViews.
 * setupListeners creates the adapter and routes its clicks to clickListener. setItemData stores
 * the event, sizes the cells and hands the adapter the products plus one trailing more entry.
 * applySize makes the list as tall as one cell plus the measured info area of an item, then lets
 * the base class apply its sizing.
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
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomePageCmsProductListItemView extends BaseHomePageItemView {


    protected RelativeLayout productContainer;
    protected CustomHListView productListView;

    protected NewArrivalProductAdapter productAdapter;


    /**
     * Event last passed to setItemData; a tap on the more cell hands this object on, and it stays
     * null until the first non-null call.
     */
    protected HomePageEventAndProduct eventAndProduct;


    public HomePageCmsProductListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsProductListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    //初始化布局
    @Override
    protected void initViews() {
        super.initViews();

        // The layout is inflated without attaching, then given -1 (MATCH_PARENT) width and -2
        // (WRAP_CONTENT) height and added by hand, so it spans the full width and takes its height
        // from its content.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_product_list_layout,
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

        // Fixed height/width ratio for this kind of home-page item, read from the shared ViewRatio
        // table.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_PRODUCT_LIST_ITEM.getRatio();
        productAdapter = new NewArrivalProductAdapter(getContext());
        productListView.setAdapter(productAdapter);
        productAdapter.setListener(new NewArrivalProductAdapter.OnNewArrivalClickListener() {
            @Override
            public void onItemClick(View view, int position, HomePageProduct homePageProduct) {
                // A cell flagged as more, which only appendMoreItem creates, reports the whole
                // stored event instead of one product; taps with a null product are dropped.
                if (clickListener != null && homePageProduct != null) {
                    if (!homePageProduct.isViewTypeMore()) {
                        //点击单品
                        clickListener.onHomePageProductSelect(view, position, homePageProduct);
                    } else {
                        //点击更多
                        clickListener.onEventAndProductLongClick(view, eventAndProduct);
                    }
                }
            }
        });
    }


    @Override
    public void applySize() {
        //给出精确高度
        height = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 297 / 690 + measureInfoHeight();

        if (productListView != null) {
            // The cast requires the list's parent in the inflated layout to be a RelativeLayout;
            // with any other parent this throws ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) productListView.getLayoutParams();
            params.height = height;
            productListView.setLayoutParams(params);
        }

        super.applySize();
    }


    /**
     * A null argument is ignored and the previous data stays shown. The event's product list must
     * be non-null because isEmpty is called on it. An empty list hides the product container and
     * gives the adapter an empty list.
     */
    public void setItemData(HomePageEventAndProduct eventAndProduct) {
        if (eventAndProduct != null) {
            this.eventAndProduct = eventAndProduct;
            List<HomePageProduct> productList = eventAndProduct.getProducts();

            if (productList.isEmpty()) {
                productContainer.setVisibility(View.GONE);
            } else {
                productContainer.setVisibility(View.VISIBLE);
            }

            // Same example screen: (1080 - 90) * 223 / 690 = 319px wide, and the height line below
            // gives 426px, matching applySize.
            int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 223 / 690;
            int itemHeight = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 297 / 690;
            int listSpacing = CommonUtils2.dpToPx(context, 15.0F);
            int marginRight = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - itemWidth;
            productAdapter.setItemWidth(itemWidth);
            productAdapter.setItemHeight(itemHeight);
            // The adapter gets a new list, so the event's own product list never gains the more
            // entry.
            productAdapter.setItems(appendMoreItem(productList));
            // Setting the adapter again after its items change makes the list reload its cells
            // from it.
            productListView.setAdapter(productAdapter);


        }
    }


    /**
     * Copies the list and appends one placeholder product flagged as more. For example, 3 products
     * give 4 items, the last being the more cell. An empty input returns an empty list, so no more
     * cell is shown without products.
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
     * Inflates a throwaway item layout on every call and measures its info block with MeasureSpec
     * 0 (UNSPECIFIED), which yields its natural wrap-content height.
     */
    private int measureInfoHeight() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_arrival_product, null);
        LinearLayout infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_layout);
        infoLayout.measure(0, 0);
        // getHeight stays 0 until the view has been laid out, so the measured size is applied here
        // before it is read.
        infoLayout.layout(0, 0, infoLayout.getMeasuredWidth(), infoLayout.getMeasuredHeight());

        return infoLayout != null ? infoLayout.getHeight() : 0;
    }


}
