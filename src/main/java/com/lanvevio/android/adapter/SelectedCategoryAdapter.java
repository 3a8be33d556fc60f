/*
 * Replaces ThirdCategoryAdapter2's row binding so each selected ThirdCategoryBean appears in
 * item_search_filter_selected_category with a delete icon, while reusing the parent's holder type
 * and listener field. A tap on the icon reports the row position to that inherited listener so the
 * host can remove the selection.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.entity.ThirdCategoryBean;

/**
 * 复用ThirdCategoryAdapter2中的功能
 */
public class SelectedCategoryAdapter extends ThirdCategoryAdapter2 {

    public SelectedCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThirdCategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_filter_selected_category, parent, false);
            holder = new ThirdCategoryViewHolder();
            holder.nameText = (TextView)convertView.findViewById(R.id.item_filter_name);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.item_filter_delete);
            convertView.setTag(holder);
        } else {
            holder = (ThirdCategoryViewHolder)convertView.getTag();
        }

        ThirdCategoryBean beanE = (ThirdCategoryBean)getItem(position);
        if (beanE != null) {
            // A typeFunction of 2 shows the bean's plain name; any other value shows
            // getNameInItem() instead.
            if (2 == beanE.getTypeFunction()) {
                holder.nameText.setText(beanE.getName());
            } else {
                holder.nameText.setText(beanE.getNameInItem());
            }

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still gets the
                    // tap; the position is the one this row was last bound with.
                    if (listener != null) {
                        listener.onDeleteClick(v, position);
                    }

                }
            });
        }
        return convertView;
    }
}
