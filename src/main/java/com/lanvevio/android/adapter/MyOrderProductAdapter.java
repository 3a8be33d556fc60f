/*
 * Shows the products of an order as fixed-size image tiles spaced by a left margin. An entry
 * flagged as "more" shows a fixed icon instead of a product image. The caller sets item width,
 * height and margin before rows bind. getView reuses a holder, and bindView sizes the tile, sets
 * its margin, picks the image and sends taps to OnProductClickListener.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.order.R;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

public class MyOrderProductAdapter extends BaseListAdapter {
    private OnProductClickListener listener;
    /**
     * All three sizes start at 0 and are applied as they are. If width and height are never set,
     * tiles get 0 by 0 layout params.
     */
    private int itemWidth=0;
    private int itemHeight=0;
    private int itemMargin=0;

    public MyOrderProductAdapter(Context context) {
        super(context);
    }

    public void setItemWidth(int width){
        this.itemWidth=width;
    }

    public void setItemHeight(int height){
        this.itemHeight=height;
    }

    public void setItemMargin(int margin){
        this.itemMargin=margin;
    }

    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        MyOrderProductHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_my_order_multi_product, null);
            holder = new MyOrderProductHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (MyOrderProductHolder) contentView.getTag();
        }
        MyOrderProductInfo info = (MyOrderProductInfo) items.get(position);
        bindView(contentView, holder, info, position);
        return contentView;
    }

    private void bindView(final View itemView, MyOrderProductHolder holder, final MyOrderProductInfo info, final int position) {
        // If any argument is null, the row is returned without sizing, image or listener.
        if (itemView == null || holder == null || info == null) {
            return;
        }
        // The parent of productInfoLayout must be a RelativeLayout, or this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) holder.productInfoLayout.getLayoutParams();
        layoutParams.width=itemWidth;
        layoutParams.height=itemHeight;
        holder.productInfoLayout.setLayoutParams(layoutParams);
        // The first tile has no margins and each later tile gets itemMargin on its left only. With
        // a margin of 8, three tiles start at offsets 0, 8 and 8 from their neighbours. Both
        // branches set every margin because the holder is reused across positions.
        if(position==0){
            RelativeLayout.LayoutParams layoutParamsTemp= (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            layoutParamsTemp.leftMargin=0;
            layoutParamsTemp.rightMargin=0;
            holder.contentLayout.setLayoutParams(layoutParamsTemp);
        }else{
            RelativeLayout.LayoutParams layoutParamsTemp= (RelativeLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            layoutParamsTemp.leftMargin=itemMargin;
            layoutParamsTemp.rightMargin=0;
            holder.contentLayout.setLayoutParams(layoutParamsTemp);
        }
        // CENTER keeps the "more" icon at its own size, while product images are stretched with
        // FIT_XY to fill the tile. The scale type is reset in both branches because views are
        // reused.
        if (info.isViewTypeMore()) {
            holder.productImage.setScaleType(ImageView.ScaleType.CENTER);
            holder.productImage.setImageResource(R.drawable.my_order_product_more);
        }else{
            holder.productImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader2.loadImage(info.getImgUrl(), holder.productImage, ImageOptions2.loadingListOptions5);
        }
        // The listener field is read at tap time, so setting it after binding still takes effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick(itemView, position, info);
                }
            }
        });
    }

    public interface OnProductClickListener {
        public void onProductClick(View view, int position, MyOrderProductInfo info);
    }

    class MyOrderProductHolder {
        View itemView;

        RelativeLayout contentLayout;
        RelativeLayout productInfoLayout;
        protected EnhancedImageView productImage;

        public MyOrderProductHolder(View view) {
            itemView = view;
            contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content_layout);
            productInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_product_info_img);
            productImage = (EnhancedImageView) view.findViewById(R.id.iv_product_info_img);
        }
    }
}
