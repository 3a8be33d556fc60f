/*
 * Shows today's sale products in a horizontal HListView. setupListeners creates the
 * TodaySaleAdapter, forwards product taps to clickListener.onTodaySaleProductClick and attaches
 * the adapter. setItemData sizes the cards from the view width, hands over the list and notifies
 * the adapter. applySize is empty, so the section's size comes from its layout.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.TodaySaleAdapter;
import com.lanvevio.android.entity.HomePageCmsEntity;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.view.hlistview.widget.HListView;

import java.util.List;

/**
 * 首页CMS今日特卖Item View
 *
 */
public class HomePageCmsTodaySaleItemView extends BaseHomePageItemView {

    /**
     * 特卖列表
     */
    protected HListView saleListView;

    /**
     * 今日特卖Adapter
     */
    protected TodaySaleAdapter saleAdapter;

    public HomePageCmsTodaySaleItemView(Context context) {
        this(context, null);
    }

    public HomePageCmsTodaySaleItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCmsTodaySaleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_home_page_cms_today_sale_item, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        saleListView = (HListView) container.findViewById(R.id.hlv_today_sale_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CMS_TODAY_SALE_ITEM.getRatio();

        saleAdapter = new TodaySaleAdapter(getContext());
        saleAdapter.setOnProductClickListener(new TodaySaleAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View v, int pos, TodaySaleProduct data) {
                // The tapped position and product are passed through unchanged whenever a listener
                // is set.
                if (clickListener != null) {
                    clickListener.onTodaySaleProductClick(v, pos, data);
                }
            }
        });

        saleListView.setAdapter(saleAdapter);
    }

    /**
     * Left empty and the base version is not called, so sizing is done per card in setItemData
     * instead.
     */
    @Override
    public void applySize() {
    }

    public void setItemData(HomePageCmsEntity data) {
        if (data != null) {
            // getData returns a raw List, which reaches the adapter without any check on its
            // element type.
            List saleList = data.getData();
            // A null or empty list returns early, leaving the adapter's previous data and card
            // sizes in place.
            if (saleList != null && !saleList.isEmpty()) {
                // Both dimensions scale the width less 30 dp of margins; e.g. 990 px inner width
                // gives 990 * 272 / 690 = 390 wide and 990 * 362 / 690 = 519 high.
                int saleWidth = (width - DensityUtil.dp2px(context, 20 + 10)) * 272 / 690;
                int h = (width - DensityUtil.dp2px(context, 20 + 10)) * 362 / 690;
                int spaceWidth = DensityUtil.dp2px(context, 15);
                int moreWidth = width - DensityUtil.dp2px(context, 20) - saleWidth;
                saleAdapter.setItemWidth(saleWidth);
                saleAdapter.setItemHeight(h);
                saleAdapter.setData(saleList);
                // The adapter is notified after setData so the list rebinds to the new items.
                saleAdapter.notifyDataSetChanged();
            }
        }
    }
}
