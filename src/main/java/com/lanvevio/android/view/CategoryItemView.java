/*
 * Shows one category section: a title above a non-scrolling grid of child categories, filled
 * either from a SecondCategory or from a CategoryBanner. initViews inflates the section and finds
 * its title, grid and divider. setupListeners must come after it, because it attaches the single
 * ThirdCategoryAdapter to the grid found there. Each setItemData call rebinds that shared adapter
 * with the new items and with the click listener stored by setOnCategoryGridItemClickListener, so
 * set the listener before binding data.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.ThirdCategoryAdapter;
import com.lanvevio.android.entity.CategoryBanner;
import com.lanvevio.android.entity.SecondCategory;
import com.lanvevio.android.entity.SecondCategoryChildCategory;
import com.lanvevio.android.entity.ThirdCategoryInfo;
import com.lanvevio.android.util.CommonUtils2;

import java.util.List;

/**
 * 分类页子项View
 */
public class CategoryItemView extends RatioHeightView {

    protected LinearLayout contentLayout;
    protected TextView titleView;
    protected NoScrollGridView gridView;
    protected View dividerView;
    protected ThirdCategoryAdapter gridAdapter;
    protected ThirdCategoryAdapter.OnCategoryClickListener gridItemClickListener;
    protected SecondCategory secondCategory;

    public CategoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Inflated without attaching so that its width can be forced to match the parent and its
        // height to wrap content before it is added.
        contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_category_layout, this, false);
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(contentLayout);

        titleView = (TextView) contentLayout.findViewById(R.id.tv_display_name);
        gridView = (NoScrollGridView) contentLayout.findViewById(R.id.no_scroll_grid_view);
        dividerView = contentLayout.findViewById(R.id.v_split_line);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The click listener set here is whatever was stored before setupListeners ran and may still
        // be null; both setItemData methods set it again on each bind.
        gridAdapter = new ThirdCategoryAdapter(context);
        gridAdapter.setListener(gridItemClickListener);
        gridView.setAdapter(gridAdapter);
    }

    public void onInitComplete() {
    }

    public void setOnCategoryGridItemClickListener(ThirdCategoryAdapter.OnCategoryClickListener gridItemClickListener) {
        this.gridItemClickListener = gridItemClickListener;
    }

    /**
     * A null category is ignored, and the view keeps showing its previous data. The child list is
     * checked with isEmpty directly, so it must not be null; an empty list hides the grid while
     * the title stays visible.
     */
    public void setItemData(SecondCategory secondCategory) {
        if (secondCategory != null) {
            this.secondCategory = secondCategory;

            titleView.setText(secondCategory.getCategoryName());

            List<SecondCategoryChildCategory> data = secondCategory.getChildCategoryList();
            if (data.isEmpty()) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
            }

            if (secondCategory.isShowSplitLine()) {
                dividerView.setVisibility(VISIBLE);
            } else {
                dividerView.setVisibility(GONE);
            }

            int height1 = (viewWidth - CommonUtils2.dpToPx(context, 30f)) * 203 / 690;
            int height2 = (viewWidth - CommonUtils2.dpToPx(context, 30f)) * 271 / 690;

            // The adapter is set on the grid again and given the current category and listener
            // before its items are replaced and refreshed.
            gridView.setAdapter(gridAdapter);
            gridAdapter.setSecondCategory(this.secondCategory);
            gridAdapter.setListener(gridItemClickListener);
            gridAdapter.setItems(data);
            gridAdapter.refresh();
        }
    }

    /**
     * Uses a fixed recommended-category title instead of a name from the banner. Unlike the
     * SecondCategory path, it does not store the banner, and it leaves the divider visibility and
     * the adapter's second category as the last bind set them.
     */
    public void setItemData(CategoryBanner banner) {
        if (banner != null) {
            titleView.setText(R.string.sort_page_category_recommend_category);

            List<ThirdCategoryInfo> data = banner.getThirdCategoryList();
            if (data.isEmpty()) {
                gridView.setVisibility(View.GONE);
            } else {
                gridView.setVisibility(View.VISIBLE);
            }

            int height1 = (viewWidth - CommonUtils2.dpToPx(context, 30f)) * 203 / 690;
            int height2 = (viewWidth - CommonUtils2.dpToPx(context, 30f)) * 271 / 690;

            gridView.setAdapter(gridAdapter);
            gridAdapter.setListener(gridItemClickListener);
            gridAdapter.setItems(data);
            gridAdapter.refresh();
        }
    }
}
