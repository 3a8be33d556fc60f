/*
 * Draws each third-level category as a grid cell showing its name, coloured from the bean's own
 * checked flag. The adapter keeps no selection of its own, so whoever toggles isChecked must
 * redraw the grid for the change to show.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.ThirdCategoryBean;

/**
 * Grid of third categories to pick from; a checked category is drawn inverted, white on black.
 */
public class SelectCategoryAdapter extends BaseListAdapter<ThirdCategoryBean> {

    public SelectCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_third_category_level_one, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        ThirdCategoryBean category = items.get(position);
        nameView.setText(category.getName());
        // Both branches set background and text colour because cells are recycled. Without that, a
        // cell last used for a checked category would keep its black background.
        if (category.isChecked()) {
            nameView.setBackgroundResource(R.color.black);
            nameView.setTextColor(getResources().getColor(R.color.white));
        } else {
            nameView.setBackgroundResource(R.color.primary_grey_bg);
            nameView.setTextColor(getResources().getColor(R.color.black));
        }
        return convertView;
    }
}
