/*
 * Reuses ReturningGoodsSelectionAdapter unchanged, adding only a listener type that extends
 * OnGoodsItemListener without new methods.
 */
package com.lanvevio.android.adapter;

import android.content.Context;

/**
 * 套装退货对话框的商品列表：与可退货商品列表同一行样式与勾选规则
 */
public class ProductSuitSelectionAdapter extends ReturningGoodsSelectionAdapter {

    public interface OnItemClickListener extends OnGoodsItemListener {
    }

    public ProductSuitSelectionAdapter(Context context) {
        super(context);
    }
}
