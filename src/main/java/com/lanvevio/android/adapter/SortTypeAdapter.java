/*
 * Shows sort options as a list of tabs, each carrying its own selected flag. A tap first moves the
 * selection to that row and then notifies the listener. selectSortType lets callers pick tabs by
 * sort type instead of position. Both paths set every tab's flag before calling refresh, so rows
 * re-read the flags when they are bound.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.SortPageBaseModel;
import com.lanvevio.android.entity.SortTypeTab;

/**
 * @ClassName: SortTypeAdapter
 * @Description: 排序类型适配器
 */
public class SortTypeAdapter extends GenericAdapter {

    protected OnSortTypeClickListener listener;

    public SortTypeAdapter(Context context) {
        super(context);
    }

    public void setListener(OnSortTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortTypeViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_page_sort_type, null);
            holder = new SortTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SortTypeViewHolder) convertView.getTag();
        }

        // Every item must be a SortTypeTab.
        SortTypeTab item = (SortTypeTab) items.get(position);
        bindSortType(holder, position, item);

        return convertView;
    }

    private void bindSortType(SortTypeViewHolder holder, final int position, final SortTypeTab tab) {
        if (holder == null || tab == null) {
            return;
        }

        holder.nameText.setText(tab.getName());
        // Selected tabs get bold text, a white background and a visible divider; others get normal
        // text, the grey background and no divider. Both branches set all three, so a recycled row
        // keeps no stale style.
        if (tab.isSelected()) {
            holder.nameText.setTypeface(null, Typeface.BOLD);
            holder.container.setBackgroundResource(R.color.white);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTypeface(null, Typeface.NORMAL);
            holder.container.setBackgroundResource(R.color.primary_grey_bg);
            holder.divider.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Selection is updated before the callback, so the listener already sees this tab
                // marked as selected.
                selectTab(position);

                if (listener != null) {
                    listener.onSortTypeClick(v, position, tab);
                }
            }
        });
    }

    private void selectTab(int position) {
        // Out-of-range positions are ignored and leave the current selection unchanged.
        if (position < 0 || position >= getCount()) {
            return;
        }

        if (items == null) {
            return;
        }

        // Clears every other tab, so only the tapped one stays selected.
        for (int i = 0; i < items.size(); i++) {
            SortTypeTab tab = (SortTypeTab) items.get(i);
            if (position == i) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }

        refresh();
    }

    public void selectSortType(SortPageBaseModel.SortType sortType) {
        if (sortType == null) {
            return;
        }

        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            SortTypeTab tab = (SortTypeTab) items.get(i);
            // Compares by reference. If no tab matches, every tab ends up unselected.
            if (sortType == tab.getSortType()) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }

        refresh();
    }

    class SortTypeViewHolder {
        View itemView;

        RelativeLayout container;
        TextView nameText;
        View divider;

        public SortTypeViewHolder(View itemView) {
            this.itemView = itemView;

            this.container = (RelativeLayout) itemView.findViewById(R.id.rl_sort_type);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_sort_type_name);
            this.divider = itemView.findViewById(R.id.v_sort_line);
        }
    }

    public interface OnSortTypeClickListener {
        void onSortTypeClick(View v, int position, SortTypeTab tab);
    }

}
