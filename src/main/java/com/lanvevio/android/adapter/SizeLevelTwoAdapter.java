/*
 * Lists second-level size groups, each as a heading plus a NoScrollGridView of sizes backed by a
 * new SizeGridAdapter. Taps in the inner grid are lifted to this adapter's SizeClickListener with
 * both the outer row index and the cell index, so the host can locate the group and the size
 * without searching.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.ChineseCodeBean;
import com.lanvevio.android.entity.ChineseCodeLevelTwo;
import com.lanvevio.android.view.NoScrollGridView;

public class SizeLevelTwoAdapter extends BaseListAdapter {
    private SizeClickListener listener;

    public SizeLevelTwoAdapter(Context context) {
        super(context);
    }

    public void setListener(SizeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeLevelTwoHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_filter_size_level_two,
                    parent, false);
            holder = new SizeLevelTwoHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.sizeGridView = (NoScrollGridView)convertView.findViewById(R.id.select_size_grid_view);
            convertView.setTag(holder);
        } else {
            holder = (SizeLevelTwoHolder)convertView.getTag();
        }

        // A null item leaves the recycled row with its old heading and grid adapter.
        final ChineseCodeLevelTwo bean =(ChineseCodeLevelTwo)getItem(position);
        if (bean != null) {
            holder.nameView.setText(bean.getSecondCategory());

            // Copied into a final local so the anonymous grid callback can capture the row index
            // this bind used.
            final int rowPosition = position;
            // A fresh grid adapter on each bind means the row's grid reflects the bean's current
            // getSizeWithStocks() list every time it is shown.
            SizeGridAdapter adapter = new SizeGridAdapter(context);
            adapter.setItems(bean.getSizeWithStocks());
            adapter.setListener(new SizeGridAdapter.SizeSelectListener() {
                @Override
                public void onSizeSelected(View view, int parentPosition, ChineseCodeBean chineseCodeBean) {
                    if (listener != null) {
                        // The row's position is passed as position and the grid position as
                        // subPosition.
                        listener.onSizeClick(view, rowPosition, parentPosition, chineseCodeBean);
                    }
                }
            });
            holder.sizeGridView.setAdapter(adapter);
        }
        return convertView;
    }

    /**
     * SizeGrid内部点击接口类
     */
    public interface SizeClickListener {
        void onSizeClick(View view, int position, int subPosition, ChineseCodeBean bean);
    }

    class SizeLevelTwoHolder {
        TextView nameView;//二级尺码分类名称
        NoScrollGridView sizeGridView;//二级尺码
    }

}
