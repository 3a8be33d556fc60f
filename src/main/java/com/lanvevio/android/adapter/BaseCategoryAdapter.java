/*
 * Binds a mixed list of second-level categories and banners to rows that each hold one
 * CategoryItemView. Rows are inflated once and reused through a holder kept in the view tag. The
 * click listener stored here is handed to each row's view when the row is bound, so rows bound
 * before setListener keep the listener they were given.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.CategoryBanner;
import com.lanvevio.android.entity.SecondCategory;
import com.lanvevio.android.view.CategoryItemView;

/**
 * @ClassName: BaseCategoryAdapter
 * @Description: 基础分类适配器
 */
public class BaseCategoryAdapter extends GenericAdapter {

    protected ThirdCategoryAdapter.OnCategoryClickListener listener;

    public BaseCategoryAdapter(Context context) {
        super(context);
    }

    public void setListener(ThirdCategoryAdapter.OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_page_base_category, null);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        Object item = items.get(position);
        bindItem(holder, position, item);

        return convertView;
    }

    private void bindItem(CategoryViewHolder holder, int position, Object item) {
        if (holder == null || item == null) {
            return;
        }

        // Set on every bind, so a recycled row always carries the current listener, even a null
        // one.
        holder.categoryView.setOnCategoryGridItemClickListener(listener);

        if (item instanceof SecondCategory) {
            SecondCategory second = (SecondCategory) item;
            // The split line is off for the last row and on for all others. The flag is written
            // into the model object itself, e.g. with 3 items, position 2 gets false and positions
            // 0 and 1 get true.
            if (position == items.size() - 1) {
                second.setShowSplitLine(false);
            } else {
                second.setShowSplitLine(true);
            }
            holder.categoryView.setItemData(second);
        } else if (item instanceof CategoryBanner) {
            CategoryBanner banner = (CategoryBanner) item;
            holder.categoryView.setItemData(banner);
        }

    }

    class CategoryViewHolder {
        View itemView;

        CategoryItemView categoryView;

        public CategoryViewHolder(View itemView) {
            this.itemView = itemView;

            this.categoryView = (CategoryItemView) itemView.findViewById(R.id.civ);
        }
    }

}
