/*
 * Shows today's sale products as BeautyProduct rows in a horizontal HListView fed by a
 * BeautyTodaySaleAdapter. setupListeners creates and attaches the adapter and maps its events to
 * the inherited clickListener. setItemData replaces the adapter's products when the result has
 * any. applySize is empty.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.entity.BeautyTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.update.adapter.BeautyProductEvents;
import com.lanvevio.android.update.adapter.BeautyTodaySaleAdapter;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.List;

/**
 * 首页，今日特卖
 */
public class HomePageTodaySaleItem3View extends BaseHomePageItemView {
    protected BeautyTodaySaleAdapter adapter;
    protected HListView productList;

    public HomePageTodaySaleItem3View(Context context) {
        this(context, null);
    }

    public HomePageTodaySaleItem3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTodaySaleItem3View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_today_sale_item3, this, false);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        productList = (HListView)container.findViewById(R.id.hlv_today_sale_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Sets the inherited heightWidthRatio from this item type's entry in the ratio enum.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_TODAY_SALE_ITEM3.getRatio();

        adapter = new BeautyTodaySaleAdapter(getContext());
        // The listener type comes from BeautyProductEvents; both of its callbacks go to the
        // general onProductClick of clickListener, not to a today-sale specific one.
        adapter.setOnProductClickListener(new BeautyProductEvents.OnBeautyProductClickListener() {
            @Override
            public void onProductClick(View position, int indexs, BeautyProduct product) {
                if(clickListener != null)
                clickListener.onProductClick(position, indexs, product);
            }

            @Override
            public void onProductLongClick(View position, int indexs, BeautyProduct product) {
                // A long press is reported exactly like a tap, with the same view, index and
                // product.
                if(clickListener != null)
                clickListener.onProductClick(position, indexs, product);
            }
        });
        // The adapter is attached once here; setItemData only swaps data inside this same adapter,
        // so setupListeners must have run first.
        productList.setAdapter(adapter);
    }

    @Override
    public void applySize() {

    }

    public void setItemData(BeautyTodaySaleResult result) {
        // A null result, or a null or empty product list, leaves the list showing its previous
        // products.
        if(result != null) {
            List<BeautyProduct> products = result.getProducts();
            if(products != null && !products.isEmpty()) {
                int bigImgWidth = (width - DimenUtils.dpToPx(context, 30.0F)) * 340 / 690;
                int bigImgHeight = (width - DimenUtils.dpToPx(context, 30.0F)) * 453 / 690;
                DimenUtils.dpToPx(context, 15.0F);
                int porportion = width - DimenUtils.dpToPx(context, 20.0F) - bigImgWidth;
                // After the products are replaced the adapter is notified, so the list rebuilds
                // its rows from the new data.
                adapter.setProducts(products);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
