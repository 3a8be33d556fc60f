/*
 * Binds search history entries into rows inflated from item_search_history, showing each entry's
 * name in the row's single TextView. Counting and item lookup go straight to SimpleMenuAdapter,
 * and a holder kept in the row's tag spares repeated view lookups on recycled rows.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.SearchSuggestInfo;
import com.lanvevio.android.view.simplemenu.SimpleMenuAdapter;

/**
 * 搜索 界面 适配器
 */
public class SearchHistoryAdapter extends SimpleMenuAdapter {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        // The row is inflated against parent without attaching it, so its layout params fit the
        // list while the list itself adds the row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history, parent, false);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        SearchSuggestInfo.SearchSuggestBean bean = (SearchSuggestInfo.SearchSuggestBean) getItems().get(position);
        holder.textView.setText(bean.getName());
        return convertView;
    }

    /**
     * Every position is reported as enabled, whatever its item.
     */
    @Override
    public boolean isItemEnabled(int position) {
        return true;
    }

    private class HistoryViewHolder {
        TextView textView;

        HistoryViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }
}
