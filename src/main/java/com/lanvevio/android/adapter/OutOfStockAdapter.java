/*
 * Extends the common product row binding by deciding whether each product's sold-out image is
 * visible.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;

import com.lanvevio.android.entity.ProductBean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OutOfStockAdapter extends CommonProductAdapter {

  public OutOfStockAdapter(Context context) {
    super(context);
  }

  @Override public void fillHolder(@Nullable View convertView, @NotNull ProductViewHolder holder,
      final int position) {

    final ProductBean product = (ProductBean) getItem(position);
    // The image is hidden when getAllOutOfStock() is "0" or inStock() is true. Otherwise it is
    // shown only when the waiting-list flag is exactly "1" or "0", and hidden for any other value,
    // including null.
    if ("0".equals(product.getAllOutOfStock()) || product.inStock()){
      holder.getSoldOutImage().setVisibility(View.GONE);
    }else {
      holder.getSoldOutImage().setVisibility(View.VISIBLE);
      if ("1".equals(product.getEnableWaitingList())){//支持预约
        holder.getSoldOutImage().setVisibility(View.VISIBLE);
      }else if ("0".equals(product.getEnableWaitingList())){//不支持预约
        holder.getSoldOutImage().setVisibility(View.VISIBLE);
      }else {
        holder.getSoldOutImage().setVisibility(View.GONE);
      }
    }
  }
}
