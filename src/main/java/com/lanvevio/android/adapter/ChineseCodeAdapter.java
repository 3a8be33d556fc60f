/*
 * Lists entries as a name with a delete icon, reusing a view holder per row and reporting delete
 * taps, with the row position, to an optional listener.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.entity.ChineseCodeBean;

public class ChineseCodeAdapter extends BaseListAdapter {

    private ChineseCodeDeleteListener listener;

    public ChineseCodeAdapter(Context context) {
        super(context);
    }

    public void setListener(ChineseCodeDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChineseCodeViewHolder holder;
        // New rows are inflated with the parent but not attached, and their child views are cached
        // in the tag.
        if(null == convertView) {
            convertView = inflater.inflate(R.layout.item_size_message, parent, false);
            holder = new ChineseCodeViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.item_filter_name);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.item_filter_delete);
            convertView.setTag(holder);
        } else {
            holder = (ChineseCodeViewHolder) convertView.getTag();
        }
        // getItem gives null for an out-of-range position, and such a row is returned without
        // binding.
        final ChineseCodeBean bean = (ChineseCodeBean) getItem(position);
        if (null != bean) {
            holder.nameText.setText(bean.getNameInItem());
            // The handler is set on every bind so that a recycled row reports its current
            // position; the listener is checked only when the icon is tapped.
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

    static class ChineseCodeViewHolder {
        TextView nameText;
        ImageView deleteIcon;
    }

    public interface ChineseCodeDeleteListener {
        void onDeleteClick(View v, int position);
    }
}
