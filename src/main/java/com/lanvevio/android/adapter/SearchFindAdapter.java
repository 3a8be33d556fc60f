/*
 * Shows at most six search keywords, each as one centred line of text. getCount caps the row
 * count. getView builds a plain TextView in code for each new row and keeps it in a holder stored
 * as the view's tag, and setKeywordTextSize picks the font size from the keyword length on every
 * bind.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lanvevio.android.entity.SearchFindInfo;
import com.lanvevio.android.util.DeviceUtils;

/**
 * @description 搜索查找适配器
 */
public class SearchFindAdapter extends BaseListAdapter {


    public SearchFindAdapter(Context context) {
        super(context);
    }

    /**
     * Upper bound on rows: with nine items getCount returns 6, with four it returns 4.
     */
    public final int maxCount = 6;

    /**
     * A null item list yields zero rows.
     */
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
        FindViewHolder holder = null;
        SearchFindInfo.SearchFindBean bean = (SearchFindInfo.SearchFindBean) getItems().get(position);

        // With no recycled view, a full-width, 35dp-tall TextView with 4dp side padding is built
        // that cuts long keywords off with an ellipsis at the end.
        if (convertView == null) {
            TextView textView = new TextView(context);
            view = textView;
            textView.setPadding(DeviceUtils.dpToPx(context, 4), 0, DeviceUtils.dpToPx(context, 4), 0);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(context, 35));
            textView.setLayoutParams(lp);
            textView.setBackgroundColor(context.getResources().getColor(R.color.bg_search_bar));
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setSingleLine();
            textView.setGravity(Gravity.CENTER);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            holder = new FindViewHolder();
            holder.textView = textView;

            view.setTag(holder);
        } else {
            holder = (FindViewHolder) convertView.getTag();
        }
        // Text and size are set on every bind because a recycled view still carries the previous
        // row's keyword.
        holder.textView.setText(bean.getFind_key_word());
        setKeywordTextSize(holder.textView, bean.getFind_key_word());
        return view;
    }

    /**
     * Under eight characters uses 14sp, otherwise 12sp: a 5-character keyword gets 14sp, a
     * 10-character one 12sp. An empty keyword returns early and leaves whatever size the view
     * already had.
     */
    private void setKeywordTextSize(TextView textView, String keyword) {
        if (null == textView) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (keyword.length() < 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    public class FindViewHolder {
        public TextView textView;
    }
}
