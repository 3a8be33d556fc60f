/*
 * Shows ThirdCategoryBean items as chips in a grid, styled by each bean's checked flag, and
 * reports a chip tap with its position and bean to the CategoryChipClickListener.
 * CategoryExpandAdapter builds one of these for each row it binds and relays the taps outward.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.ThirdCategoryBean;

public class CategoryChipAdapter extends BaseListAdapter {
    private CategoryChipClickListener listener;

    public CategoryChipAdapter(Context context) {
        super(context);
    }

    public void setListener(CategoryChipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryChipHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_third_category, parent, false);
            holder = new CategoryChipHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryChipHolder)convertView.getTag();
        }
        // Every item must be a non-null ThirdCategoryBean, since its name and checked flag are
        // read directly.
        final ThirdCategoryBean bean = (ThirdCategoryBean)getItem(position);
        holder.nameView.setText(bean.getName());

        // Only the styling follows isChecked: checked chips are white text on black, unchecked
        // ones black text on the grey background. Nothing in this adapter changes the flag, so the
        // listener has to update the bean and refresh the grid for a tap to show.
        if (bean.isChecked()) {
            holder.nameView.setBackgroundResource(R.color.black);
            holder.nameView.setTextColor(getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.color.primary_grey_bg);
            holder.nameView.setTextColor(getResources().getColor(R.color.black));
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChipClick(v, position, bean);
                }
            }
        });

        return convertView;
    }

    /**
     * 分类grid内部点击接口类
     */
    public interface CategoryChipClickListener {
        void onChipClick(View view, int position, ThirdCategoryBean bean);
    }

    class CategoryChipHolder {
        TextView nameView;
    }
}
