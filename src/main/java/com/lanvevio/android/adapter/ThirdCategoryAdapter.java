/*
 * Fills a grid of category cells from a list that may mix two item types: child categories of a
 * second-level category and third-category entries. Each type is bound by its own method, with its
 * own name and image getters and its own callback on OnCategoryClickListener. Only the image in a
 * cell is clickable. The owning second-level category is held in a field and passed along with
 * child-category clicks.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.SecondCategory;
import com.lanvevio.android.entity.SecondCategoryChildCategory;
import com.lanvevio.android.entity.ThirdCategoryInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * @ClassName: ThirdCategoryAdapter
 * @Description: 三级分类适配器
 */
public class ThirdCategoryAdapter extends GenericAdapter {

    protected OnCategoryClickListener listener;

    /**
     * Read when a child-category cell is clicked, not when it is bound, so a later
     * setSecondCategory changes what earlier-bound cells report.
     */
    protected SecondCategory secondCategory;

    public ThirdCategoryAdapter(Context context) {
        super(context);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void setSecondCategory(SecondCategory secondCategory) {
        this.secondCategory = secondCategory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryGridViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root size attributes are not resolved
            // against the grid.
            convertView = inflater.inflate(R.layout.item_sort_page_third_category_grid, null);
            holder = new CategoryGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryGridViewHolder) convertView.getTag();
        }

        Object item = items.get(position);

        // Items of any other type are not bound.
        if (item instanceof SecondCategoryChildCategory) {
            bindChildCategory(holder, position, (SecondCategoryChildCategory) item);
        } else if (item instanceof ThirdCategoryInfo) {
            bindThirdCategory(holder, position, (ThirdCategoryInfo) item);
        }

        return convertView;
    }

    private void bindChildCategory(CategoryGridViewHolder holder, final int position, final SecondCategoryChildCategory child) {
        if (holder == null || child == null) {
            return;
        }

        holder.nameText.setText(child.getCategoryName());
        ImageLoader2.loadImage(child.getCategoryLogoUrl(), holder.image);

        // The handler captures this position and child. Only the image responds to taps, not the
        // name text.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChildCategoryClick(v, secondCategory, position, child);
                }
            }
        });
    }

    private void bindThirdCategory(CategoryGridViewHolder holder, final int position, final ThirdCategoryInfo info) {
        if (holder == null || info == null) {
            return;
        }

        holder.nameText.setText(info.getThirdCategoryTitle());
        ImageLoader2.loadImage(info.getThirdCategoryPicUrl(), holder.image);

        // Third-category clicks carry no second-level category, unlike child-category clicks.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onThirdCategoryClick(v, position, info);
                }
            }
        });
    }

    /**
     * Callbacks for the two cell kinds. Each item triggers only the callback that matches its
     * type.
     */
    public interface OnCategoryClickListener {
        void onChildCategoryClick(View v, SecondCategory category, int position, SecondCategoryChildCategory child);

        void onThirdCategoryClick(View v, int position, ThirdCategoryInfo info);
    }

    class CategoryGridViewHolder {
        View itemView;

        TextView nameText;
        EnhancedImageView image;

        public CategoryGridViewHolder(View itemView) {
            this.itemView = itemView;

            this.nameText = (TextView) itemView.findViewById(R.id.tv_category_name);
            this.image = (EnhancedImageView) itemView.findViewById(R.id.iv_image);
        }

    }

}
