/*
 * Shows a home-page grid of beauty brands, capped at five brands followed by a trailing "more"
 * tile. initViews inflates the item layout into the container and finds the grid. setupListeners
 * then sets the view ratio, creates the BrandGridAdapter, and forwards brand and "more" clicks to
 * clickListener when one is set. setItemData fills the adapter from a BeautyChannelBrandsResult,
 * so it needs setupListeners to have run first.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.BrandGridAdapter;
import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyChannelBrandsResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class HomePageBeautyBrandItemView extends BaseHomePageItemView {
    protected BrandGridAdapter adapter;
    protected NoScrollGridView gridView;

    public HomePageBeautyBrandItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBeautyBrandItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false, then given explicit full-width, wrap-content params
        // before addView.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_beauty_brand_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        this.addView(container);

        gridView = (NoScrollGridView) container.findViewById(R.id.beauty_mall_no_scroll_grid_view);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // heightWidthRatio is a superclass field; this view sets the beauty-brand ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_BEAUTY_BRAND_ITEM.getRatio();
        adapter = new BrandGridAdapter(getContext());
        adapter.setListener(new BrandGridAdapter.OnBrandItemClickListener() {
            @Override
            public void onBrandClick(View v, int position, BeautyBrand item) {
                // clickListener may be unset, in which case brand clicks are dropped.
                if (clickListener != null) {
                    clickListener.onBeautyBrandClick(v, position, item);
                }
            }

            @Override
            public void onMoreClick(View v, int position, BeautyBrand item) {
                // The "more" tile reports through onBeautyBrandAction rather than
                // onBeautyBrandClick.
                if (clickListener != null) {
                    clickListener.onBeautyBrandAction(v, position, item);
                }
            }
        });
        // Requires initViews to have assigned gridView before this runs.
        gridView.setAdapter(adapter);
    }

    @Override
    public void onRecycle() {

    }

    public void setItemData(BeautyChannelBrandsResult result) {
        // A null result or a null or empty brand wall leaves the adapter's previous items in
        // place.
        if (result != null) {
            List<BeautyBrand> brands = result.getBrandWall();
            if (brands != null && !brands.isEmpty()) {
                // Passing 6 keeps at most five brands plus the "more" entry.
                adapter.setItems(takeLimitedBrands(brands, 6));
                int itemCount = adapter.getCount() == 0 ? 1 : adapter.getCount();
                int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 9.0F) * (itemCount - 1)) / itemCount;
                int itemHeight = itemWidth * 213 / 159;
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Keeps at most size - 1 brands and appends a "more" entry
    private List<BeautyBrand> takeLimitedBrands(List<BeautyBrand> source, int size) {
        // With size 6, eight source brands keep the first five plus "more", giving six tiles,
        // while three brands give four tiles. A null source returns an empty list with no "more"
        // entry.
        List<BeautyBrand> result = new ArrayList<BeautyBrand>();
        if (source != null) {
            if (source.size() > size - 1) {
                result.addAll(source.subList(0, size - 1));
            } else {
                result.addAll(source);
            }
            // The "more" placeholder is an otherwise blank BeautyBrand, distinguished only by its
            // view type.
            BeautyBrand item = new BeautyBrand();
            item.setViewType(BeautyBrand.ViewType.VIEW_TPYE_MORE);
            result.add(item);
        }
        return result;
    }
}
