/*
 * Shows a horizontal home-page row of categories in an HContainerSubView, driven by a
 * HomeCategoryAdapter. initViews inflates the layout and finds the container. setupListeners sets
 * the view ratio, creates the adapter and reports taps as onHomePageCategoryClick. setItemData
 * loads the categories, computes one tile size from the screen width and item count, passes that
 * size to the adapter, and refreshes it, so setupListeners must have run first.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.HomeCategoryAdapter;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCategoryResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.List;

public class HomePageCategoryItemView extends BaseHomePageItemView {
    protected HomeCategoryAdapter adapter;
    private HContainerSubView categoryList;

    public HomePageCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with attachToRoot false, then given full-width, wrap-content params before
        // addView.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_category_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        this.addView(container);
        categoryList = (HContainerSubView) container.findViewById(R.id.hcv_category_list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // heightWidthRatio is a superclass field; this view uses the category-item ratio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CATEGORY_ITEM.getRatio();
        adapter = new HomeCategoryAdapter(getContext());
        adapter.setListener(new HomeCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onItemClick(View v, int position, HomePageCategory item) {
                // Taps are dropped when no clickListener is set.
                if (clickListener != null) {
                    clickListener.onHomePageCategoryClick(v, position, item);
                }
            }
        });
        categoryList.setAdapter(adapter);
    }

    @Override
    public void onRecycle() {

    }

    public void setItemData(HomePageCategoryResult result) {
        // A null result or a null or empty list keeps the previous items and sizes.
        if (result != null) {
            List<HomePageCategory> items = result.getCategroies();
            if (items != null && !items.isEmpty()) {
                adapter.setItems(items);

                // itemCount falls back to 1 so the division cannot be by zero. Width splits
                // screenWidth among the items after 9dp gaps between neighbours, and height keeps
                // a 159:213 width-to-height proportion. For example, with screenWidth 1080, 9dp =
                // 27px and six items: (1080 - 27 * 5) / 6 = 157, and the height is 157 * 213 / 159
                // = 210, using integer division.
                int itemCount = adapter.getCount() == 0 ? 1 : adapter.getCount();
                int itemWidth = (screenWidth - CommonUtils2.dpToPx(context, 9.0F) * (itemCount - 1)) / itemCount;
                int itemHeight = itemWidth * 213 / 159;
                // The sizes are given to the adapter before notifyDataSetChanged, so the rebind
                // uses them.
                adapter.setItemWidth(itemWidth);
                adapter.setItemHeight(itemHeight);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
