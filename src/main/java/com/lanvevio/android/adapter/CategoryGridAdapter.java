/*
 * Presents ThirdCategoryBean items as grid cells whose look follows each bean's checked flag, and
 * reports taps through CategoryGridClickListener with the cell's index and bean.
 * CategoryLevelAdapter creates one per second-level row to fill its NoScrollGridView.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.ThirdCategoryBean;

public class CategoryGridAdapter extends BaseListAdapter {
    private CategoryGridClickListener listener;

    public CategoryGridAdapter(Context context) {
        super(context);
    }

    public void setListener(CategoryGridClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryGridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_third_category, parent, false);
            holder = new CategoryGridHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryGridHolder)convertView.getTag();
        }
        // Items must be non-null ThirdCategoryBean instances; the name and checked flag are read
        // without a check.
        final ThirdCategoryBean bean = (ThirdCategoryBean)getItem(position);
        holder.nameView.setText(bean.getName());

        // Checked cells are white text on black; unchecked ones have black text on the cameo
        // background, which is where this styling differs from CategoryChipAdapter's grey.
        if (bean.isChecked()) {
            holder.nameView.setBackgroundResource(R.color.black);
            holder.nameView.setTextColor(getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.color.cameo);
            holder.nameView.setTextColor(getResources().getColor(R.color.black));
        }

        // A new listener is attached on every bind, so a recycled cell reports its current
        // position and bean rather than those of the item it showed before.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategorySelected(v, position, bean);
                }
            }
        });

        return convertView;
    }

    /**
     * 分类grid内部点击接口类
     */
    public interface CategoryGridClickListener {
        void onCategorySelected(View view, int position, ThirdCategoryBean bean);
    }

    class CategoryGridHolder {
        TextView nameView;
    }
}
