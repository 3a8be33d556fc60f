/*
 * Supplies the rows of a brand list's side index. Each String item is written into the tv_name
 * text of an item_silo_brand_index row, and rows handed back for reuse are kept as they are, with
 * only their text rewritten.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;

/**
 * The side index of a brand list: one index letter a row.
 */
public class BrandIndexAdapter extends BaseListAdapter<String> {

    public BrandIndexAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row holds nothing but the letter, so no holder is needed and no other state has
        // to be reset.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_silo_brand_index, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position));
        return convertView;
    }
}
