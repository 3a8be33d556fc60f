/*
 * Backs a hot-list ListView whose items mix HotListInfo.Product and
 * ManifestProduct.RecommendHotInfo objects. The item's class alone picks the row type and layout.
 * Product rows show an optional rank, image, brand, name and price. Recommend rows show image,
 * title, subtitle and product count. Taps go to ManifestItemClickListener with the item and its
 * position in the mixed list, and do nothing until setOnItemClickListener has been called.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.HotListInfo;
import com.lanvevio.android.entity.ManifestProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.view.PriceView;

/**
 * The rows of one hot list (ManifestListActivity): its products, each with its place in the list
 * when the list is ranked (topRankEnabled), and after the last page the other hot lists it
 * recommends.
 */
public class ManifestProductAdapter extends BaseListAdapter<Object> {
    /**
     * The two types fill the range 0 to getViewTypeCount() - 1, as ListView requires.
     */
    private static final int TYPE_PRODUCT = 0;
    private static final int TYPE_RECOMMEND = 1;

    /** The list is a ranking: each product shows its place (TOP1, TOP2, ...). */
    public boolean topRankEnabled;
    private ManifestItemClickListener listener;

    public interface ManifestItemClickListener {
        void onProductClick(HotListInfo.Product product, int position);

        void onRecommendClick(ManifestProduct.RecommendHotInfo hotInfo, int position);
    }

    public ManifestProductAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(ManifestItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a RecommendHotInfo counts as a product and is cast to
        // HotListInfo.Product in getView, so any other type fails there.
        return getItem(position) instanceof ManifestProduct.RecommendHotInfo ? TYPE_RECOMMEND : TYPE_PRODUCT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Object item = getItem(position);
        // ListView recycles views per type, so a non-null convertView already has this type's
        // layout.
        if (getItemViewType(position) == TYPE_RECOMMEND) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_manifest_recommend, parent, false);
            }
            final ManifestProduct.RecommendHotInfo hotInfo = (ManifestProduct.RecommendHotInfo) item;
            // A recommend row shows its count as 共N款; a getNum of 12 gives 共12款.
            ImageLoader2.loadImage(hotInfo.getImageUrl(), (EnhancedImageView) convertView.findViewById(R.id.iv_image));
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(hotInfo.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_sub_title)).setText(hotInfo.getSubTitle());
            ((TextView) convertView.findViewById(R.id.tv_count)).setText("共" + hotInfo.getNum() + "款");
            // The listener field is read at tap time, while hotInfo and position are fixed when
            // the row is bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRecommendClick(hotInfo, position);
                    }
                }
            });
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_manifest_product, parent, false);
            }
            final HotListInfo.Product product = (HotListInfo.Product) item;
            TextView rankView = (TextView) convertView.findViewById(R.id.tv_rank);
            // The rank view is shown only while topRankEnabled is set, and the flag is read on
            // every bind.
            rankView.setVisibility(topRankEnabled ? View.VISIBLE : View.GONE);
            // Position 0 gives rank 1 and position 9 gives rank 10. Ranks count every row above,
            // so they stay in order only while recommend items come after all products.
            rankView.setText(context.getString(R.string.manifest_product_rank, position + 1));
            ImageLoader2.loadImage(product.getImageUrl(), (EnhancedImageView) convertView.findViewById(R.id.iv_image));
            ((TextView) convertView.findViewById(R.id.tv_brand_name)).setText(product.getBrandName());
            ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(product.getProductName());
            ((PriceView) convertView.findViewById(R.id.price)).bindItemPrice(product.itemPrice, String.valueOf(product.getMarketPrice()), 1f, false);
            // Products report their position in the mixed list, the same number the rank is built
            // from.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(product, position);
                    }
                }
            });
        }
        return convertView;
    }
}
