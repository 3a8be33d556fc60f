/*
 * Shows today-sale products as a horizontal row inside a home-page card. initViews inflates the
 * card and finds its HListView; setupListeners then creates a TodaySaleProductAdapter, passes its
 * item clicks to the inherited clickListener and binds it to that list, so initViews has to come
 * first. setItemData sizes each item from the screen width and gives the products to the adapter.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.TodaySaleProductAdapter;
import com.lanvevio.android.entity.HomePageTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.List;

/**
 * Today sale item view, its direction is horizontal.
 *
 */
public class HomePageTodaySaleItemView extends BaseHomePageItemView {

    protected HListView productList;
    protected TodaySaleProductAdapter productAdapter;

    public HomePageTodaySaleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTodaySaleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated unattached so the full-width, wrap-content params set below take effect when
        // addView adds it.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_today_sale_item, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        addView(container);
        productList = (HListView) container.findViewById(R.id.hlv_today_sale_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_TODAY_SALE_ITEM.getRatio();
        productAdapter = new TodaySaleProductAdapter(getContext());
        // Only item clicks are forwarded, to onTodaySaleProductClick, and only while clickListener
        // is set.
        productAdapter.setOnProductClickListener(new TodaySaleProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(View v, int position, TodaySaleProduct data) {
                if(clickListener != null){
                    clickListener.onTodaySaleProductClick(v, position, data);
                }
            }
        });
        productList.setAdapter(productAdapter);
    }

    @Override
    public void onRecycle() {

    }

    /**
     * Null data or a null or empty product list returns early, so the adapter keeps its earlier
     * items and sizes.
     */
    public void setItemData(HomePageTodaySaleResult data) {
        if (data == null) {
            return;
        }

        List<TodaySaleProduct> list = data.getProducts();
        if (list == null || list.isEmpty()) {
            return;
        }

        // Integer math truncates: if screenWidth is 1080 and 30dp converts to 90px, the width is
        // 990 * 340 / 690 = 487px and the height 990 * 453 / 690 = 649px.
        int width = (screenWidth - CommonUtils2
                .dpToPx(context, 30.0F)) * 340 / 690;
        int height = (screenWidth - CommonUtils2.dpToPx(context, 30.0F))
                * 453 / 690;
        int space = CommonUtils2.dpToPx(context, 15.0F);
        int listWidth = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - width;

        // Sizes are set before the items so notifyDataSetChanged lays out the new products at
        // these dimensions.
        productAdapter.setItemWidth(width);
        productAdapter.setItemHeight(height);
        productAdapter.setItems(list);
        productAdapter.notifyDataSetChanged();
    }

}
