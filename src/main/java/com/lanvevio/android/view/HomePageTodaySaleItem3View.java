/*
 * Shows a horizontal row of beauty products from a today-sale result inside a home-page card.
 * initViews inflates the card layout and finds its HListView. setupListeners creates a
 * BeautyProductAdapter2, forwards its clicks to the inherited clickListener and binds it to that
 * list, so it must run after initViews. setItemData feeds the result's products into the adapter
 * and triggers a redraw.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.BeautyProductAdapter2;
import com.lanvevio.android.adapter.ProductAdapter;
import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.entity.BeautyTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.List;

/**
 * Today sale item view, its direction is horizontal.
 *
 */
public class HomePageTodaySaleItem3View extends BaseHomePageItemView {

    protected HListView productList;
    protected BeautyProductAdapter2 productAdapter;

    public HomePageTodaySaleItem3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTodaySaleItem3View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated detached from this view so explicit full-width, wrap-content
        // params can replace its XML params before addView.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_today_sale_item3, this, false);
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
        // This variant takes the RATIO_TODAY_SALE_ITEM3 entry for the inherited height-to-width
        // ratio field.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_TODAY_SALE_ITEM3.getRatio();
        productAdapter = new BeautyProductAdapter2(getContext());
        // Product taps and button taps both call onBeautyProductClick with the same view, position
        // and product, so the two cannot be told apart; nothing happens while clickListener is
        // null.
        productAdapter.setListener(new BeautyProductAdapter2.OnBeautyProductClickListener() {
            @Override
            public void onProductClick(View v, int position, BeautyProduct data) {
                if(clickListener != null){
                    clickListener.onBeautyProductClick(v, position, data);
                }
            }

            @Override
            public void onProductButtonClick(View v, int position, BeautyProduct data) {
                if(clickListener != null){
                    clickListener.onBeautyProductClick(v, position, data);
                }
            }
        });
        productList.setAdapter(productAdapter);
    }

    @Override
    public void onRecycle() {

    }

    /**
     * A null result or a missing or empty product list leaves the adapter unchanged, so old
     * products stay on screen; a non-empty list is handed to the adapter and notifyDataSetChanged
     * refreshes the row.
     */
    public void setItemData(BeautyTodaySaleResult data) {
        if (data == null) {
            return;
        }

        List<BeautyProduct> list = data.getProducts();
        if (list == null || list.isEmpty()) {
            return;
        }

        int width = (screenWidth - CommonUtils2
                .dpToPx(context, 30.0F)) * 340 / 690;
        int height = (screenWidth - CommonUtils2.dpToPx(context, 30.0F))
                * 453 / 690;
        int space = CommonUtils2.dpToPx(context, 15.0F);
        int listWidth = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - width;

        productAdapter.setItems(list);
        productAdapter.notifyDataSetChanged();
    }

}
