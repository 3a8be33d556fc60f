/*
 * Lays out ChineseCodeBean sizes as grid cells whose styling reflects stock and selection, and
 * reports each cell tap through SizeSelectListener with the cell's index and bean.
 * SizeLevelTwoAdapter creates one per row and relays these taps with the row position added.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.ChineseCodeBean;

public class SizeGridAdapter extends BaseListAdapter {
    private SizeSelectListener listener;

    public SizeGridAdapter(Context context) {
        super(context);

    }

    public void setListener(SizeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeGridHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_size, parent, false);
            holder = new SizeGridHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (SizeGridHolder)convertView.getTag();
        }

        // Items must be non-null ChineseCodeBean instances; the code and stock are read without a
        // check.
        final ChineseCodeBean bean = (ChineseCodeBean) getItem(position);
        holder.nameView.setText(bean.getChineseCode());
        // Stock is checked before selection, so a size with zero or negative stock shows grey text
        // on grey even when checked; for example, a bean with stockQty 0 and checked true takes
        // this branch.
        if (bean.getStockQty() <= 0) {
            holder.nameView.setBackgroundResource(R.color.primary_grey_bg);
            holder.nameView.setTextColor(getResources().getColor(R.color.grey_light_text));//灰字
        } else if (bean.isChecked() ) {
            holder.nameView.setBackgroundResource(R.color.black);
            holder.nameView.setTextColor(getResources().getColor(R.color.white));//实底黑色
        } else {
            holder.nameView.setBackgroundResource(R.color.primary_grey_bg);
            holder.nameView.setTextColor(getResources().getColor(R.color.black));
        }

        // The click listener is attached whatever the stock, so out-of-stock cells still call
        // onSizeSelected, and the listener decides whether to accept them.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSizeSelected(v, position, bean);
                }
            }
        });
        return convertView;
    }

    /**
     * 尺码grid点击事件接口类
     */
    public interface  SizeSelectListener{
        void onSizeSelected(View view, int position, ChineseCodeBean bean);
    }

    class SizeGridHolder {
        TextView nameView;
    }
}
