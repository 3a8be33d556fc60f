/*
 * Fills common product rows and sets the visibility of each row's sold-out image from the
 * product's stock and waiting-list flags.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;

import com.lanvevio.android.entity.ProductBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StockStatusAdapter extends CommonProductAdapter {

    public StockStatusAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void fillHolder(@Nullable View convertView, @NotNull ProductViewHolder holder, int position) {
        ProductBean bean = (ProductBean) getItem(position);
        // An allOutOfStock of "0" or an in-stock bean hides the image; otherwise it shows when
        // enableWaitingList is "1" or "0" and is hidden for any other value, null included.
        if ("0".equals(bean.getAllOutOfStock()) || bean.inStock()) {
            holder.getSoldOutImage().setVisibility(View.GONE);
        } else {
            holder.getSoldOutImage().setVisibility(View.VISIBLE);
            if ("1".equals(bean.getEnableWaitingList())) {
                holder.getSoldOutImage().setVisibility(View.VISIBLE);
            } else if ("0".equals(bean.getEnableWaitingList())) {
                holder.getSoldOutImage().setVisibility(View.VISIBLE);
            } else {
                holder.getSoldOutImage().setVisibility(View.GONE);
            }
        }
    }
}
