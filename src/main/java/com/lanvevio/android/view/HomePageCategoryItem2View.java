/*
 * Shows a horizontal home-page row of categories fed by a CategoryAdapter. initViews inflates the
 * item layout and finds the HContainerView. setupListeners sets the view ratio, creates the
 * adapter and forwards category taps to clickListener as onHomePageCategoryAction. setItemData
 * hands the result's category list to the adapter and refreshes it, so it depends on
 * setupListeners having created the adapter.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.CategoryAdapter;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCategoryResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.List;

public class HomePageCategoryItem2View extends BaseHomePageItemView {
    protected CategoryAdapter adapter;
    protected HContainerView categoryList;

    public HomePageCategoryItem2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCategoryItem2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false, then given full-width, wrap-content params before
        // addView.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_category_item2_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        this.addView(container);
        categoryList = (HContainerView) container.findViewById(R.id.hcv_category_list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // heightWidthRatio is a superclass field; this view uses the second category ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CATEGORY_ITEM2.getRatio();
        adapter = new CategoryAdapter(getContext());
        // Taps are reported as onHomePageCategoryAction, whereas the other category views here use
        // onHomePageCategoryClick or onHomePageCategorySelect.
        adapter.setCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View v, int position, HomePageCategory item) {
                if (clickListener != null) {
                    clickListener.onHomePageCategoryAction(v, position, item);
                }
            }
        });
        // categoryList is assigned in initViews, which must therefore run first.
        categoryList.setAdapter(adapter);
    }

    @Override
    public void onRecycle() {

    }

    public void setItemData(HomePageCategoryResult result) {
        // A null result or a null or empty list keeps the adapter's previous items.
        if (result != null) {
            List<HomePageCategory> items = result.getCategroies();
            if (items != null && !items.isEmpty()) {
                // The full list is passed as is, with no cap like the one in the beauty-brand
                // view.
                adapter.setItems(items);

                int itemCount = adapter.getCount() == 0 ? 1 : adapter.getCount();
                int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 9.0F) * (itemCount - 1)) / itemCount;
                int itemHeight = itemWidth * 213 / 159;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
