/*
 * Shows today's sale products in a horizontal HListView through a TodaySaleAdapter, sizing the
 * product images from the item width. setupListeners creates and attaches the adapter and forwards
 * taps to the inherited clickListener. setItemData sets the image size and the products. applySize
 * is empty, so image sizing happens only when data arrives.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.TodaySaleAdapter;
import com.lanvevio.android.entity.HomePageTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.List;

/**
 * 首页，今日特卖
 */
public class HomePageTodaySaleItemView extends BaseHomePageItemView {
    protected TodaySaleAdapter adapter;
    protected HListView productList;

    public HomePageTodaySaleItemView(Context context) {
        this(context, null);
    }

    public HomePageTodaySaleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTodaySaleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_today_sale_item, this, false);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        productList = (HListView)container.findViewById(R.id.hlv_today_sale_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_TODAY_SALE_ITEM.getRatio();

        adapter = new TodaySaleAdapter(getContext());
        // This listener has a single callback, so only taps are forwarded.
        adapter.setOnProductClickListener(new TodaySaleAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View position, int indexs, TodaySaleProduct product) {
                if(clickListener != null)
                clickListener.onProductClick(position, indexs, product);
            }
        });
        productList.setAdapter(adapter);
    }

    @Override
    public void applySize() {

    }

    public void setItemData(HomePageTodaySaleResult result) {
        if(result != null) {
            List<TodaySaleProduct> products = result.getProducts();
            // A null result, or a null or empty product list, leaves the adapter's size and
            // products unchanged.
            if(products != null && !products.isEmpty()) {
                // Images take the width minus 30dp in a 340:453 width-to-height proportion out of
                // 690 units; for example width 1080 px with 30dp = 90 px gives 990 * 340 / 690 =
                // 487 px wide and 990 * 453 / 690 = 649 px high after integer truncation. width
                // must hold the item width before this call.
                int bigImgWidth = (width - DimenUtils.dpToPx(context, 30.0F)) * 340 / 690;
                int bigImgHeight = (width - DimenUtils.dpToPx(context, 30.0F)) * 453 / 690;
                DimenUtils.dpToPx(context, 15.0F);
                int porportion = width - DimenUtils.dpToPx(context, 20.0F) - bigImgWidth;
                // The image size is set before the products and the notify call, so the rebuilt
                // rows use it.
                adapter.setImageWidth(bigImgWidth);
                adapter.setImageHeight(bigImgHeight);
                adapter.setProducts(products);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
