/*
 * Home page category row that lays out its buttons in an HContainerView, which splits the row
 * width evenly among the items. initViews inflates the layout and finds the container;
 * setupListeners creates the CategoryListAdapter, forwards item clicks to the inherited
 * clickListener and attaches the adapter. setItemData swaps in the category list and signals the
 * change. The container builds its children only when the adapter reports a change to its
 * observer, so the row stays empty until data is bound.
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
import com.lanvevio.android.update.a.CategoryListAdapter;

import java.util.List;

/**
 * 首页分类按钮View
 */
public class HomePageCategoryItem2View extends BaseHomePageItemView {

    /**
     * Holds one child per category; the container assigns their widths after layout.
     */
    protected HContainerView categoryList;

    protected CategoryListAdapter categoryAdapter;

    public HomePageCategoryItem2View(Context context) {
        this(context, null);
    }

    public HomePageCategoryItem2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageCategoryItem2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_page_category_item2_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        categoryList = container.findViewById(R.id.hcv_category_list);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Sets the inherited height-to-width ratio from the RATIO_CATEGORY_ITEM2 entry.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_CATEGORY_ITEM2.getRatio();

        categoryAdapter = new CategoryListAdapter(getContext());
        categoryAdapter.setClickListener(new CategoryListAdapter.CategoryListItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HomePageCategory entity) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position, entity);
                }
            }
        });
        // Registers the container's data observer on the adapter; no item views exist yet at this
        // point.
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    public void applySize() {

    }

    /**
     * Null data, or a null or empty category list, returns early and leaves the previous buttons.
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
        int count = categoryAdapter.getCount() == 0 ? 1 : categoryAdapter.getCount();
        int margin = DimenUtils.dp2px(context ,9) * (count - 1);
        int itemWidth = (width - margin) / count;
        // 宽高比 159:213
        int itemHeight = itemWidth * 213 / 159;
        // Signals the change so the container's observer can rebuild the children and split the
        // width again.
        categoryAdapter.notifyDataSetChanged();
    }


}
