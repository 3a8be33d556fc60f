/*
 * Category list row that shows a heading above a non-scrolling grid of child categories, with an
 * optional divider line. initViews inflates the row layout and looks up the heading, grid and
 * divider; setupListeners then builds the grid adapter, so it relies on initViews having run
 * first. Each setItemData overload fills the heading and hands a child list to the one shared
 * adapter, hiding the grid when that list is empty. The grid click listener is kept in a field and
 * reaches the adapter only when setupListeners or a setItemData call passes it on.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.b.CategoryGridAdapter;
import com.lanvevio.android.entity.CategoryBanner;
import com.lanvevio.android.entity.SecondCategory;
import com.lanvevio.android.entity.SecondCategoryChildCategory;
import com.lanvevio.android.entity.ThirdCategoryInfo;
import com.lanvevio.android.f.DimenUtils;
import com.lanvevio.android.view.NoScrollGridView;

import java.util.List;

/**
 * 分类页面每一项的View
 */
public class CategoryItemView extends RatioHeightView {
    protected TextView nameView;
    protected NoScrollGridView gridView;
    protected View splitLine;
    /**
     * Last category passed to setItemData(SecondCategory); it is also handed to the grid adapter.
     */
    protected SecondCategory category;
    protected CategoryGridAdapter gridAdapter;
    /**
     * Stored by setOnCategoryGridItemClickListener and copied into the adapter on each data bind,
     * so a listener set after construction still takes effect once data is bound.
     */
    protected CategoryGridAdapter.CategoryGridClickListener itemClickListener;

    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated with attachToRoot false and added by hand, so the explicit
        // MATCH_PARENT/WRAP_CONTENT params set below are the ones used.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_category_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        nameView = container.findViewById(R.id.tv_display_name);
        gridView = container.findViewById(R.id.no_scroll_grid_view);
        splitLine = container.findViewById(R.id.v_split_line);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        gridAdapter = new CategoryGridAdapter(context);
        // The listener field may still be null here; both setItemData overloads pass it to the
        // adapter again.
        gridAdapter.setItemClickListener(itemClickListener);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void applySize() {

    }

    /**
     * Fills the row for a banner: a fixed recommended-category heading and the banner's
     * third-level category list. A null banner leaves the row unchanged.
     */
    public void setItemData(CategoryBanner data) {
        if (data == null) {
            return;
        }

        nameView.setText(R.string.sort_page_category_recommend_category);

        List<ThirdCategoryInfo> thirdCategoryList = data.getThirdCategoryList();
        if (thirdCategoryList.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }

        int itemWidth = ((width - DimenUtils.dp2px(context, 30)) * 203) / 690;
        int itemHeight = ((width - DimenUtils.dp2px(context, 30)) * 271) / 690;

        // Re-attaching the adapter and listener on each bind keeps the grid wired even if the
        // listener changed after setupListeners.
        gridView.setAdapter(gridAdapter);
        gridAdapter.setItemClickListener(itemClickListener);
        gridAdapter.setData(thirdCategoryList);
        gridAdapter.refresh();
    }

    /**
     * Fills the row for a second-level category: its name as heading, its children in the grid,
     * and the divider shown only when the category asks for it. Null input leaves the previous
     * contents and the stored category in place.
     */
    public void setItemData(SecondCategory data) {
        if (data == null) {
            return;
        }

        this.category = data;
        nameView.setText(category.getCategoryName());

        List<SecondCategoryChildCategory> secondCategoryChildList = category.getChildCategoryList();
        if (secondCategoryChildList.isEmpty()) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
        }
        if (category.isShowSplitLine()) {
            splitLine.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
        }

        int itemWidth = ((width - DimenUtils.dp2px(context, 30)) * 203) / 690;
        int itemHeight = ((width - DimenUtils.dp2px(context, 30)) * 271) / 690;

        gridView.setAdapter(gridAdapter);
        // The adapter gets the parent category along with its child list.
        gridAdapter.setCategory(this.category);
        gridAdapter.setItemClickListener(itemClickListener);
        gridAdapter.setData(secondCategoryChildList);
        gridAdapter.refresh();
    }

    /**
     * 设置GridView中的item的监听事件
     */
    public void setOnCategoryGridItemClickListener(CategoryGridAdapter.CategoryGridClickListener itemClickListener) {
        // Only stores the listener; it reaches the adapter on the next setItemData call.
        this.itemClickListener = itemClickListener;
    }
}
