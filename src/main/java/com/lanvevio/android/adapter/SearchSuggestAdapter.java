/*
 * Shows up to ten search suggestions, each with its name and, when known, an approximate product
 * count. getCount caps the list, and getView inflates item_search_suggest for new rows and keeps
 * both text views in a holder stored as the row's tag.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.entity.SearchSuggestInfo;

/**
 * 搜索 界面 适配器
 */
public class SearchSuggestAdapter extends BaseListAdapter {


    public SearchSuggestAdapter(Context context) {
        super(context);
    }

    /**
     * With fifteen suggestions getCount returns 10; with a null list it returns 0.
     */
    public final int maxCount = 10;

    public int getCount() {
        int count = 0;
        if (null == getItems()) {
            count = 0;
        } else if (getItems().size() <= maxCount) {
            count = getItems().size();
        } else {
            count = maxCount;
        }
        return count;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SuggestViewHolder holder = null;
        SearchSuggestInfo.SearchSuggestBean bean = (SearchSuggestInfo.SearchSuggestBean) getItems().get(position);

        if (convertView == null) {
            view = inflater.inflate(R.layout.item_search_suggest, parent, false);
            holder = new SuggestViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SuggestViewHolder) convertView.getTag();
        }
        holder.nameText.setText(bean.getName());
        // The count text is cleared when empty, otherwise a recycled row would keep the previous
        // suggestion's count; a count of "120" is shown as 约120件商品.
        if (TextUtils.isEmpty(bean.getProductCount())) {
            holder.numberText.setText("");
        } else {
            holder.numberText.setText(String.format("约%s件商品", bean.getProductCount()));
        }
        return view;
    }

    private class SuggestViewHolder {
        TextView numberText;
        TextView nameText;

        SuggestViewHolder(View view) {
            numberText = (TextView) view.findViewById(R.id.number);
            nameText = (TextView) view.findViewById(R.id.name);
        }
    }
}
