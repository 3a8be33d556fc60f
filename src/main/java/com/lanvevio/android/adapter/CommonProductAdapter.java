/*
 * Lays out products in a two-column grid and fills each cell from a CommonProduct, with the image
 * height fixed from the screen width. getItemView creates or recycles the cell and its
 * ProductViewHolder, then runs bindItem. bindItem sets the image size, picture, price labels,
 * names, prices and new-product tag, then pads the cell by column. After that, the abstract
 * fillHolder lets a subclass finish the cell. Label and price work is handed to an AdapterHelper
 * built from the same context. Subclasses can change image loading, labels and padding through the
 * protected methods.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.CommonProduct;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.tools.AdapterHelper;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.LabelView;
import com.lanvevio.android.view.MidLineTextView;

public abstract class CommonProductAdapter extends MultiColumnAdapter {
    /**
     * Gutter in pixels. The field initializer runs before either constructor body, so this default
     * holds unless the second constructor replaces it.
     */
    protected int spacing = ToastUtil.dpToPx(15);
    private int imageHeight;
    private AdapterHelper tagHelper;

    public CommonProductAdapter(Context context) {
        super(context);
        setupDisplay(context);
    }

    public CommonProductAdapter(Context context, int spacing) {
        super(context);
        // spacing has to be assigned before setupDisplay, because the image height is computed
        // from it.
        this.spacing = spacing;
        setupDisplay(context);
    }

    /**
     * The context must be an Activity, because its window manager supplies the screen width; any
     * other Context fails the cast.
     */
    private void setupDisplay(Context context) {
        setColumnCount(2);
        // Two columns with spacing at both edges and between them; images are 3:4.
        int intrinsicWidth = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - spacing * 3) / 2;
        // Example: a 1080 px wide screen with 45 px spacing gives (1080 - 135) / 2 = 472 px per
        // column, so the image height is 472 * 4 / 3 = 629 px after integer division.
        this.imageHeight = intrinsicWidth * 4 / 3;
        this.tagHelper = new AdapterHelper(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder productViewHolder = null;
        // A recycled view without a tag has no holder to reuse, so it is replaced by a freshly
        // inflated cell.
        if (convertView == null || convertView.getTag() == null) {
            int itemViewRes = R.layout.item_common_product_list;
            convertView = inflater.inflate(itemViewRes, parent, false);
            productViewHolder = new ProductViewHolder(convertView);
            convertView.setTag(productViewHolder);
        } else {
            productViewHolder = (ProductViewHolder) convertView.getTag();
        }
        // Base binding runs first, so fillHolder can overwrite anything bindItem set.
        bindItem(convertView, productViewHolder, position);
        fillHolder(convertView, productViewHolder, position);
        return convertView;
    }

    /**
     * Hook called right after the product image is requested for a position; by default it does
     * nothing.
     */
    public void onItemBound(EnhancedImageView imageView, int position) {
        // Do nothing.
    }

    private void bindItem(View itemView, final ProductViewHolder productViewHolder, int position) {
        // Height is set on every bind because a cell may be recycled. The cover is then given the
        // same LayoutParams object, so it always matches the image size.
        productViewHolder.productImage.getLayoutParams().height = imageHeight;
        productViewHolder.imageCover.setLayoutParams(productViewHolder.productImage.getLayoutParams());
        CommonProduct cp = null;
        // Items that are not CommonProduct skip all content binding; only the padding below is
        // applied to them.
        if (getItem(position) instanceof CommonProduct) {
            cp = (CommonProduct) getItem(position);
        }
        if (cp != null) {
            CommonProduct product = cp;
            bindImage(product, productViewHolder.productImage, productViewHolder.label360View);
            onItemBound(productViewHolder.productImage, position);
            bindLabels(product, productViewHolder);
            productViewHolder.brandNameView.setText(product.getBrandName());
            productViewHolder.productNameView.setText(product.getProductName());
            bindPriceRow(product, productViewHolder);
            // Values 1 and 2 pick the two new-product tag images. Any other value hides the tag,
            // which a recycled cell may still be showing.
            switch (product.getTNewProduct()) {
                case 1:
                    productViewHolder.newProductTagView.setVisibility(View.VISIBLE);
                    productViewHolder.newProductTagView.setImageResource(R.drawable.icon_tag_common_product_on_new_today);
                    break;
                case 2:
                    productViewHolder.newProductTagView.setVisibility(View.VISIBLE);
                    productViewHolder.newProductTagView.setImageResource(R.drawable.icon_tag_common_product_on_new_week);
                    break;
                default:
                    productViewHolder.newProductTagView.setVisibility(View.GONE);
                    break;
            }
        }
        applyItemPadding(itemView, position);
    }

    /**
     * The default image binding always hides the 360 label.
     */
    protected void bindImage(CommonProduct product, EnhancedImageView imageView, View label360View) {
        String productImageUrl = product.getImageUrl();
        ImageLoader2.loadImage(productImageUrl, imageView, ImageOptions2.loginBgOptions3);
        label360View.setVisibility(View.GONE);
    }

    /**
     * Even positions get the full gutter on the left and half on the right, and odd positions the
     * reverse. With spacing 45, an even cell gets 45 and 22, and an odd cell gets 22 and 45, so
     * two neighbours leave 44 px between them.
     */
    protected void applyItemPadding(View view, int position) {
        if (position % 2 == 1) {
            view.setPadding(spacing / 2, 0, spacing, 0);
        } else if (position % 2 == 0) {
            view.setPadding(spacing, 0, spacing / 2, 0);
        }
    }

    /**
     * Price labels are drawn into priceLabelLayout by the shared AdapterHelper.
     */
    protected void bindLabels(CommonProduct product, ProductViewHolder viewHolder) {
        tagHelper.bindPriceLabels(product, viewHolder.priceLabelLayout);
    }

    private void bindPriceRow(CommonProduct product, ProductViewHolder viewHolder) {
        // The helper receives all five price views and the product, and decides what each view
        // shows.
        tagHelper.bindPrices(viewHolder.newCustomerPriceView, viewHolder.priceView, viewHolder.vipPriceView, viewHolder.marketPriceView, viewHolder.discountView, product);
    }

    /**
     * Called for every cell after base binding, with the same holder, so a subclass can fill or
     * override the views.
     */
    public abstract void fillHolder(View itemView, ProductViewHolder viewHolder, int position);

    /**
     * Holds the views of one product cell, looked up once when the cell is inflated. The final
     * fields are package-private, so code outside this package reaches the root, sold-out image
     * and size tag only through the getters.
     */
    public static class ProductViewHolder {
        final View rootView;
        final EnhancedImageView productImage;
        final View label360View;
        final View imageCover;
        final ImageView soldOutImage;
        final TextView sizeTagView;
        final LinearLayout priceLabelLayout;
        final TextView brandNameView;
        final TextView productNameView;
        final ImageView newProductTagView;
        final LabelView topLabelView;
        final LabelView labelView;

        final RelativeLayout priceLayout;
        final TextView newCustomerPriceView;
        final TextView priceView;
        final TextView vipPriceView;
        final MidLineTextView marketPriceView;
        final TextView discountView;

        final LinearLayout prepayPriceLayout;
        final TextView downPaymentTitleView;
        final TextView downPaymentView;
        final TextView expansionPaymentView;
        protected LinearLayout commonView;
        protected ViewStub secondHandStub;

        public View getRootView() {
            return rootView;
        }

        public ImageView getSoldOutImage() {
            return soldOutImage;
        }

        public TextView getSizeTagView() {
            return sizeTagView;
        }

        public ProductViewHolder(View rootView) {
            this.rootView = rootView;
            commonView = (LinearLayout) rootView.findViewById(R.id.commonView);
            secondHandStub = (ViewStub) rootView.findViewById(R.id.view_second_hand);
            productImage = (EnhancedImageView) rootView.findViewById(R.id.item_common_product_list_image_iv);
            label360View = rootView.findViewById(R.id.label_360);
            imageCover = rootView.findViewById(R.id.image_cover);
            soldOutImage = (ImageView) rootView.findViewById(R.id.item_common_product_list_sold_out_iv);
            sizeTagView = (TextView) rootView.findViewById(R.id.item_common_product_list_size_tag_tv);
            priceLabelLayout = (LinearLayout) rootView.findViewById(R.id.item_common_product_list_price_label_layout);
            brandNameView = (TextView) rootView.findViewById(R.id.item_common_product_list_brand_name_tv);
            productNameView = (TextView) rootView.findViewById(R.id.item_common_product_list_product_name_tv);

            priceLayout = (RelativeLayout) rootView.findViewById(R.id.item_common_product_list_price_layout);
            newCustomerPriceView = (TextView) rootView.findViewById(R.id.item_common_product_list_product_new_customer_price_tv);
            priceView = (TextView) rootView.findViewById(R.id.item_common_product_list_product_price_tv);
            vipPriceView = (TextView) rootView.findViewById(R.id.item_common_product_list_product_vip_price_tv);
            marketPriceView = (MidLineTextView) rootView.findViewById(R.id.item_common_product_list_product_market_price_tv);
            discountView = (TextView) rootView.findViewById(R.id.item_common_product_list_product_discount_tv);
            prepayPriceLayout = (LinearLayout) rootView.findViewById(R.id.item_common_product_list_prepay_price_layout);
            downPaymentTitleView = (TextView) rootView.findViewById(R.id.item_common_product_list_prepay_down_payment_title_tv);
            downPaymentView = (TextView) rootView.findViewById(R.id.item_common_product_list_prepay_down_payment_tv);
            expansionPaymentView = (TextView) rootView.findViewById(R.id.item_common_product_list_prepay_expansion_payment_tv);
            newProductTagView = (ImageView) rootView.findViewById(R.id.item_common_product_list_new_product_tag);
            topLabelView = (LabelView) rootView.findViewById(R.id.top_label_view);
            labelView = (LabelView) rootView.findViewById(R.id.label_view);
        }
    }
}
