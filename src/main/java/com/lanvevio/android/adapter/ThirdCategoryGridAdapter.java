/*
 * Shows a grid of third-level category names, marks checked ones in black and passes a tapped
 * category to the listener set through setOnCategoryClickListener.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.ThirdCategoryLevelOne;

public class ThirdCategoryGridAdapter extends BaseListAdapter {

  class CategoryGridViewHolder {
    TextView nameView;
  }

  public interface OnCategoryClickListener {
    void onCategoryClick(View view, ThirdCategoryLevelOne category);
  }

  private OnCategoryClickListener categoryListener;

  public ThirdCategoryGridAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rootView = convertView;
    CategoryGridViewHolder holder;
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.grid_third_category_level_one, parent, false);
      holder = new CategoryGridViewHolder();
      holder.nameView = (TextView) rootView.findViewById(R.id.name);
      rootView.setTag(holder);
    } else {
      holder = (CategoryGridViewHolder) rootView.getTag();
    }
    final ThirdCategoryLevelOne category = (ThirdCategoryLevelOne) getItem(position);
    holder.nameView.setText(category.getName());
    // Both branches set background and text colour, since a recycled cell would otherwise keep the
    // previous category's look.
    if(category.isChecked()){
     holder.nameView.setBackgroundResource(R.color.black);
     holder.nameView.setTextColor(getResources().getColor(R.color.white));
    }else{
      holder.nameView.setBackgroundResource(R.color.primary_grey_bg);
      holder.nameView.setTextColor(getResources().getColor(R.color.black));
    }
    // The listener is replaced on each bind and reads categoryListener at click time, so a
    // listener set after binding still receives clicks, and each click reports the category the
    // cell shows now.
    holder.nameView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View clickedView) {
            if (categoryListener != null) {
              categoryListener.onCategoryClick(clickedView, category);
            }
          }
        });
    return rootView;
  }

  public void setOnCategoryClickListener(OnCategoryClickListener listener) {
    this.categoryListener = listener;
  }
}
