/*
 * Shows a grid of size codes, with each cell's colours showing whether the size is out of stock,
 * checked or only available.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.ChineseCodeBean;

public class SizeGridAdapter2 extends BaseListAdapter {

  public SizeGridAdapter2(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rootView = convertView;
    SizeViewHolder holder;
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.grid_size, parent, false);
      holder = new SizeViewHolder();
      holder.nameView = (TextView) rootView.findViewById(R.id.name);
      rootView.setTag(holder);
    } else {
      holder = (SizeViewHolder) rootView.getTag();
    }
    ChineseCodeBean size = (ChineseCodeBean) getItem(position);
    holder.nameView.setText(size.getChineseCode());
    // Zero or negative stock takes priority over the checked flag, so a checked size with no stock
    // still looks unavailable. Each branch sets both background and text colour because cells are
    // recycled.
    if (size.getStockQty()<=0) {
      holder.nameView.setBackgroundResource(R.color.cameo);
      holder.nameView.setTextColor(getResources().getColor(R.color.grey_light_text));
    }else if(size.isChecked()){
      holder.nameView.setBackgroundResource(R.color.black);
      holder.nameView.setTextColor(getResources().getColor(R.color.white));
    }else{
      holder.nameView.setBackgroundResource(R.color.cameo);
      holder.nameView.setTextColor(getResources().getColor(R.color.black));
    }

    return rootView;
  }


  class SizeViewHolder {
    TextView nameView;
  }
}
