/*
 * Shows today's sale products in a horizontal HListView with cell sizes derived from the screen
 * width. setupListeners sets the ratio, creates the adapter and attaches it, and it forwards each
 * product tap and position to clickListener.onTodaySaleProductClick. setItemData later fills that
 * same adapter in place and notifies it. No more cell is added, and applySize does no sizing.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.TodaySaleProductAdapter;
import com.lanvevio.android.entity.HomePageCmsEntity;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.List;

public class HomePageCmsTodaySaleItemView extends BaseHomePageItemView {


    protected HListView saleListView;

    protected TodaySaleProductAdapter saleAdapter;


    public HomePageCmsTodaySaleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsTodaySaleItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    //初始化布局
    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.item_home_page_cms_today_sale_item,
                this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(container);

        saleListView = (HListView) container.findViewById(R.id.hlv_today_sale_product);

    }


    //初始化适配器和监听器
    @Override
    protected void setupListeners() {
        super.setupListeners();

        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_TODAY_SALE_ITEM.getRatio();

        saleAdapter = new TodaySaleProductAdapter(getContext());
        saleAdapter.setOnProductClickListener(new TodaySaleProductAdapter.OnProductClickListener() {
            @Override
            public void onItemClick(View view, int position, TodaySaleProduct product) {
                // Only the listener is checked; the product is passed on as the adapter reports
                // it.
                if (clickListener != null) {
                    clickListener.onTodaySaleProductClick(view, position, product);
                }
            }
        });

        saleListView.setAdapter(saleAdapter);
    }


    /**
     * Overrides without calling super, so the base class sizing does not run for this item.
     */
    @Override
    public void applySize() {

    }


    /**
     * Null data, a null list or an empty list leaves the adapter's previous items in place. The
     * list is raw, so its elements reach the adapter unchecked and must be what
     * TodaySaleProductAdapter expects.
     */
    public void setItemData(HomePageCmsEntity cmsData) {
        if (cmsData != null) {
            List products = cmsData.getData();

            if (products != null && !products.isEmpty()) {
                // On a 1080px screen at 3x density a cell is (1080 - 90) * 272 / 690 = 390px wide
                // and (1080 - 90) * 362 / 690 = 519px tall.
                int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 272 / 690;
                int itemHeight = (screenWidth - CommonUtils2.dpToPx(context, 30.0F)) * 362 / 690;
                int listSpacing = CommonUtils2.dpToPx(context, 15.0F);
                int marginRight = screenWidth - CommonUtils2.dpToPx(context, 20.0F) - itemWidth;

                saleAdapter.setItemWidth(itemWidth);
                saleAdapter.setItemHeight(itemHeight);
                saleAdapter.setItems(products);
                // The adapter stays attached since setupListeners, so notifying it is enough to
                // redraw with the new items.
                saleAdapter.notifyDataSetChanged();
            }
        }
    }


}
