/*
 * Binds product rows with stock-aware extras on top of CommonProductAdapter. fillHolder decides
 * whether the sold-out image shows, and bindImage swaps in the animated 360 image when the A/B
 * check passes and a URL exists.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanvevio.android.entity.CommonProduct;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ABTestUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProductStockAdapter extends CommonProductAdapter {


  public ProductStockAdapter(Context context) {
    super(context);
  }


  @Override
  public void fillHolder(@Nullable View convertView, @NotNull ProductViewHolder holder, int position) {
    ProductBean product = (ProductBean) getItem(position);

    // Example: allOutOfStock "1", not in stock and enableWaitingList "1" or "0" shows the image;
    // any other waiting-list value, null included, hides it.
    if ("0".equals(product.getAllOutOfStock()) || product.inStock()) {
      holder.getSoldOutImage().setVisibility(View.GONE);
    } else {
      holder.getSoldOutImage().setVisibility(View.VISIBLE);
      if ("1".equals(product.getEnableWaitingList())) {
        holder.getSoldOutImage().setVisibility(View.VISIBLE);
      } else if ("0".equals(product.getEnableWaitingList())) {
        holder.getSoldOutImage().setVisibility(View.VISIBLE);
      } else {
        holder.getSoldOutImage().setVisibility(View.GONE);

      }
    }
  }

  @Override
  protected void bindImage(CommonProduct product, EnhancedImageView imageView, View default360) {
    // Both conditions must hold; otherwise the parent class's image binding is used unchanged.
    if (ABTestUtils.isIndexHotListInCaseB() && !TextUtils.isEmpty(product.getGif360Url())) {
      ImageLoader2.loadImage(product.getGif360Url(), imageView, ImageOptions2.loginBgOptions3);
      default360.setVisibility(View.VISIBLE);
    } else {
      super.bindImage(product, imageView, default360);
    }
  }
}
