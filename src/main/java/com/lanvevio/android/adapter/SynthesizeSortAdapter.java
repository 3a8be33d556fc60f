/*
 * Lists the sort options, marking the selected one with a visible flag and bold black text and the
 * rest with grey normal text. The adapter never changes the selection itself: a tap only hands the
 * option to popupListener, and the list shows whatever isSelected reports at the next bind. The
 * holder builds its own row with the outer inflater and caches the child views.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.FilterOperationSynthesizeSort;
import com.lanvevio.android.home.R;
import com.lanvevio.android.view.popupwindow.SynthesizeSortPopupWindow;

/**
 * Description: 综合排序适配器
 */

public class SynthesizeSortAdapter extends BaseListAdapter{

    public SynthesizeSortAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The cast is unchecked, so every item must be a FilterOperationSynthesizeSort.
        final FilterOperationSynthesizeSort sort = (FilterOperationSynthesizeSort) items.get(position);
        SortViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SortViewHolder();
            view = viewHolder.createView();
            view.setTag(viewHolder);
        } else {
            viewHolder = (SortViewHolder) view.getTag();
        }
        bindSort(viewHolder, sort);
        return view;
    }

    private void bindSort(SortViewHolder holder, final FilterOperationSynthesizeSort sort) {
        if (holder == null || sort == null) return;
        holder.nameText.setText(sort.getSynthesizeSortType().getName());
        // Both branches set the flag visibility, text color and typeface, so a recycled row drops
        // the previous option's styling.
        if (sort.isSelected()) {
            holder.selectFlag.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.primary_black));
            holder.nameText.setTypeface(null, Typeface.BOLD);
        } else {
            holder.selectFlag.setVisibility(View.GONE);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.primary_grey_text_light));
            holder.nameText.setTypeface(null, Typeface.NORMAL);
        }
        // Rebound each time so the tap reports the option now shown; taps do nothing until
        // setPopupListener is called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupListener != null){
                    popupListener.onSortSelected(v, sort);
                }
            }
        });
    }

    class SortViewHolder {
        View itemView = null;
        RelativeLayout contentLayout;
        TextView nameText;
        ImageView selectFlag;

        public SortViewHolder() {
        }

        /**
         * Must run before any field other than itemView is used; getView calls it only for a new
         * view.
         */
        public View createView() {
            itemView = inflater.inflate(R.layout.item_synthesize_sort, null);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            selectFlag = (ImageView) itemView.findViewById(R.id.iv_select_flag);
            return itemView;
        }
    }
    /**
     * May be null; onSortSelected is only called once it is set.
     */
    private SynthesizeSortPopupWindow.SortSelectListener popupListener;
    public void setPopupListener(SynthesizeSortPopupWindow.SortSelectListener popupListener) {
        this.popupListener = popupListener;
    }
}
