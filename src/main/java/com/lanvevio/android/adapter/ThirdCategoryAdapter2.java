/*
 * Shows category entries as a name with a delete icon; each row is bound from getItem, and a tap
 * on the icon passes the row position to the delete listener if one is set.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.entity.ThirdCategoryBean;

public class ThirdCategoryAdapter2 extends BaseListAdapter {
    /**
     * Protected so subclasses can read it; it is checked for null at tap time, so it may be set
     * after rows are bound.
     */
    protected ThirdCategoryDeleteListener listener;

    public ThirdCategoryAdapter2(Context context) {
        super(context);
    }

    public void setListener(ThirdCategoryDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThirdCategoryViewHolder holder;
        // The holder is created and tagged only for newly inflated rows; recycled rows fetch it
        // from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_category_message, parent, false);
            holder = new ThirdCategoryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_filter_name);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_filter_delete);
            convertView.setTag(holder);
        } else {
            holder = (ThirdCategoryViewHolder) convertView.getTag();
        }

        // A null from getItem, for a position outside the list, skips binding.
        final ThirdCategoryBean bean = (ThirdCategoryBean) getItem(position);
        if (null != bean) {
            holder.nameText.setText(bean.getNameInItem());
            // position is final so the click handler keeps the row it was bound for; rebinding a
            // recycled row installs a new handler.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onDeleteClick(v, position);
                    }
                }
            });
        }
        return convertView;
    }

    static class ThirdCategoryViewHolder {
        TextView nameText;
        ImageView deleteIcon;
    }

    public interface ThirdCategoryDeleteListener {
        void onDeleteClick(View v, int position);
    }
}
