/*
 * Lists the shopping cart's invalid items. Each row shows image, brand, name, the reason from
 * getErrorMsg, and a delete button. The adapter never removes anything itself. A delete tap hands
 * the row position to the OnItemDeleteListener, which owns the removal and the refresh.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.InvalidMerchandiseListActivity;
import com.lanvevio.android.entity.ShoppingCartItem;

/**
 * 购物车的失效商品列表: 每行图片、品牌、名称、失效原因和一个删除按钮 (交给 listener 确认并删除)。
 */
public class InvalidMerchandiseAdapter extends BaseListAdapter<ShoppingCartItem> {

    private final InvalidMerchandiseListActivity.OnItemDeleteListener listener;

    public InvalidMerchandiseAdapter(Context context, InvalidMerchandiseListActivity.OnItemDeleteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Rows are reused without a holder, so each child view is looked up again on every bind.
        if (view == null) {
            view = inflater.inflate(R.layout.item_invalid_merchandise, viewGroup, false);
        }
        ShoppingCartItem item = items.get(position);
        // The image goes through the inherited imageLoader with displayOptions, while the three
        // texts come straight from the item.
        imageLoader.displayImage(item.getImgUrl(), (ImageView) view.findViewById(R.id.invalid_merchandise_item_img), displayOptions);
        ((TextView) view.findViewById(R.id.invalid_merchandise_item_brand)).setText(item.getBrand());
        ((TextView) view.findViewById(R.id.invalid_merchandise_item_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.invalid_merchandise_item_reason)).setText(item.getErrorMsg());
        // A fresh handler replaces the old one on every bind. The position it keeps matches items
        // only until the list changes and the rows are bound again.
        view.findViewById(R.id.invalid_merchandise_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteRequested(position);
            }
        });
        return view;
    }
}
