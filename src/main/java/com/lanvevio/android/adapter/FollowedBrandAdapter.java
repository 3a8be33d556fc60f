/*
 * Reuses the brand section list to show followed brands and replaces only row binding: each row
 * shows a followed brand's name and logo and reports clicks through onFollowedBrandClick. Section
 * headers and the fast-scroll index still come from the inherited setItems, whose indexing counts
 * only BrandLogo instances.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.category.R;
import com.lanvevio.android.entity.MainFollowedBrand;
import com.lanvevio.android.image.ImageLoader2;

/**
 * @ClassName: FollowedBrandAdapter
 * @Description: 关注品牌适配器
 */
public class FollowedBrandAdapter extends BrandSectionAdapter {

    public FollowedBrandAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every item must be a MainFollowedBrand, or this cast throws.
        final MainFollowedBrand brand = (MainFollowedBrand) items.get(position);

        BrandLogoViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_page_brand2, null);
            holder = new BrandLogoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrandLogoViewHolder) convertView.getTag();
        }
        bindFollowedBrand(holder, brand);

        return convertView;
    }

    /**
     * 绑定品牌数据到对应的控件
     */
    private void bindFollowedBrand(BrandLogoViewHolder holder, final MainFollowedBrand brand) {
        if (holder == null || brand == null) {
            return;
        }
        holder.nameText.setText(brand.getBrandName());

        holder.brandNameText.setText(brand.getBrandName());
        // Without a logo URL, the name text replaces the background. The image load below runs
        // either way.
        if (TextUtils.isEmpty(brand.getLogoUrl())) {
            holder.brandNameText.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.GONE);
        } else {
            holder.brandNameText.setVisibility(View.GONE);
            holder.background.setVisibility(View.VISIBLE);
        }
        ImageLoader2.loadImage(brand.getLogoUrl(), holder.image);

        // Reads the inherited listener at click time and passes the brand captured at bind, with
        // no position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollowedBrandClick(v, brand);
                }
            }
        });
    }

}
