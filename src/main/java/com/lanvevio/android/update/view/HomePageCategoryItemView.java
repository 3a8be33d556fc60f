/*
 * Home page category carousel row built on HContainerSubView, which keeps each child's own width
 * instead of splitting the row evenly. Item size is computed here: setItemData divides the row
 * width, minus the gaps, by the category count and derives the height from a 159:213 shape. Both
 * values go to the adapter before it is notified. Item clicks are forwarded to the inherited
 * clickListener when one is set.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCategoryResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.f.DimenUtils;
import com.lanvevio.android.update.a.CategoryCarouselAdapter;

import java.util.List;

/**
 * 首页分类按钮View
 */
public class HomePageCategoryItemView extends BaseHomePageItemView {

    /**
     * The sub-container variant, so widths given through the adapter are not overwritten after
     * layout.
     */
    private HContainerSubView categoryList;

    protected CategoryCarouselAdapter categoryAdapter;

    public HomePageCategoryItemView(Context context) {
        this(context, null);
    }

    public HomePageCategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_category_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        categoryList = container.findViewById(R.id.hcv_category_list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Sets the inherited height-to-width ratio from the RATIO_CATEGORY_ITEM entry.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CATEGORY_ITEM.getRatio();

        categoryAdapter = new CategoryCarouselAdapter(getContext());
        categoryAdapter.setClickListener(new CategoryCarouselAdapter.CategoryCarouselClickListener() {
            @Override
            public void onItemClick(View view, int position, HomePageCategory entity) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position, entity);
                }
            }
        });
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    public void applySize() {

    }

    /**
     * Null data, or a null or empty list, returns early and keeps the previous items and sizes.
     */
    public void setItemData(HomePageCategoryResult data) {
        if (data == null) {
            return;
        }

        List<HomePageCategory> categories = data.getCategroies();
        if (categories == null || categories.isEmpty()) {
            return;
        }

        categoryAdapter.setData(categories);
        // Falls back to 1 so the division below never divides by zero.
        int count = categoryAdapter.getCount() == 0 ? 1 : categoryAdapter.getCount();
        // Example, if dp2px(9) returns 27, width is 1080 and there are 4 categories: margin 27 * 3
        // = 81, itemWidth (1080 - 81) / 4 = 249, itemHeight 249 * 213 / 159 = 333.
        int margin = DimenUtils.dp2px(context, 9) * (count - 1);
        int itemWidth = (width - margin) / count;
        // 宽高比 159:213
        int itemHeight = itemWidth * 213 / 159;
        // Sizes are set before notifyDataSetChanged so the item views rebuilt after it can use
        // them.
        categoryAdapter.setItemWidth(itemWidth);
        categoryAdapter.setItemHeight(itemHeight);
        categoryAdapter.notifyDataSetChanged();
    }


}
