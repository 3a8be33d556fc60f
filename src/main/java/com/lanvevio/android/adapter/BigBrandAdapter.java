/*
 * Fills the cells of a multi-column brand grid with logos and sizes each cell from a width and
 * height the caller sets. getItemView reuses a holder stored in the view's tag. bindBrand then
 * applies the size, chooses between the logo and a text fallback, and wires a click that reports
 * the brand and its position. setItemWidth and setItemHeight must be called before cells are
 * bound, since both fields start at 0.
 */
package com.lanvevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;

/**
 * @ClassName: BigBrandAdapter
 * @Description: 大牌汇适配器
 */
public class BigBrandAdapter extends MultiColumnAdapter {
    private LayoutInflater ownInflater = null;
    /**
     * Cell width in pixels. It also sets the right and bottom margins to one sixth of itself.
     */
    private int itemWidth;
    private int itemHeight;
    private OnBrandClickListener brandClickListener;

    public BigBrandAdapter(Context context) {
        super(context);
        ownInflater = LayoutInflater.from(context);
        ((Activity) context).getWindowManager();
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnBrandClickListener listener) {
        this.brandClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        BrandGridViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent without attaching lets the row's root layout params be resolved
            // against it, while the grid adds the row itself.
            convertView = ownInflater.inflate(R.layout.item_sort_page_big_brand, parent, false);
            holder = new BrandGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandGridViewHolder) convertView.getTag();
        }

        BrandLogo item = (BrandLogo) items.get(position);
        bindBrand(holder, position, item);

        return convertView;
    }

    private void bindBrand(BrandGridViewHolder holder, final int position, final BrandLogo brand) {
        if (holder == null || brand == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        // Margins follow only the width: an itemWidth of 120 gives 20 on the right and bottom,
        // whatever the height.
        params.rightMargin = itemWidth / 6;
        params.bottomMargin = itemWidth / 6;
        holder.imageLayout.setLayoutParams(params);

        holder.brandNameText.setText(brand.getBrandName());
        // With no logo URL, the brand name text is shown and the background hidden; otherwise it
        // is the reverse. The image load below runs in both cases.
        if (TextUtils.isEmpty(brand.getLogoUrl())) {
            holder.brandNameText.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.GONE);
        } else {
            holder.brandNameText.setVisibility(View.GONE);
            holder.background.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImage(brand.getLogoUrl(), holder.image);
        // A new listener per bind captures this brand and position, so a recycled cell reports the
        // item it now shows. The outer listener field is read at click time.
        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (brandClickListener != null) {
                    brandClickListener.onBrandClick(v, brand, position);
                }
            }
        });
    }

    public interface OnBrandClickListener {
        void onBrandClick(View v, BrandLogo brand, int position);
    }

    class BrandGridViewHolder {
        View itemView;

        RelativeLayout imageLayout;
        ImageView background;
        EnhancedImageView image;
        TextView brandNameText;

        public BrandGridViewHolder(View itemView) {
            this.itemView = itemView;

            this.imageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_img_layout);
            this.background = (ImageView) itemView.findViewById(R.id.iv_bg);
            this.image = (EnhancedImageView) itemView.findViewById(R.id.iv_image);
            this.brandNameText = (TextView) itemView.findViewById(R.id.tv_brand_name_instead_of_image);
        }

    }

}
