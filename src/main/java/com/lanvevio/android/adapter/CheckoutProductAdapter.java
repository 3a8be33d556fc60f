/*
 * Shows each product line of an order confirmation: brand, name, colour and size, unit price,
 * quantity, image, gift mark, tax note, special reminder and first product label. getView reuses a
 * holder from the view's tag and sets the text or visibility of each of these views on every bind.
 * This keeps details of a previously shown product from lingering in a recycled row. The list and
 * context are fixed at construction, and the inflater is only created when the context is not
 * null.
 */
package com.lanvevio.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.checkout.R;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.FrameTextView;

import java.util.List;

/**
 * @ClassName: CheckoutProductAdapter
 * @Description: 确认订单，订单商品适配器
 */
public class CheckoutProductAdapter extends BaseAdapter {
    private List<CheckInfoRoot.Item> items;
    private Context context = null;
    private LayoutInflater inflater = null;

    public CheckoutProductAdapter(List<CheckInfoRoot.Item> items, Context context) {
        super();
        this.context = context;
        this.items = items;
        if (context != null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_checkout_product_info, null);
            holder = new ProductViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        CheckInfoRoot.Item item = items.get(position);
        // Brand and name are trimmed. An empty brand clears the text so a recycled row does not
        // keep the previous brand.
        final String brand = item.getBrand().toString().trim();
        final String name = item.getProductName().toString().trim();
        if (StringUtils2.isEmpty(brand)) {
            holder.brandView.setText("");
        } else {
            holder.brandView.setText(brand);
        }
        holder.nameView.setText(name);
        String color = item.getColor().toString().trim();
        String size = null;
        // Any failure reading the nested size leaves size null, which the checks below treat as no
        // size.
        try {
            size = item.getSize().getSize().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the attribute line from whichever of colour and size are present: colour red with
        // size M gives "颜色：red   尺寸：M", size alone gives "尺寸：M", and with neither the line is
        // hidden. The vendor description is passed along for highlighting.
        if (StringUtils2.isNotEmpty(color)) {
            holder.sizeView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("颜色：").append(color);
            if (StringUtils2.isNotEmpty(size)) {
                sb.append("   尺寸：").append(size);
                holder.sizeView.setText(StringUtils2.buildHighlightedText(sb.toString(), item.getVendor_desc()));
            } else {
                holder.sizeView.setText(StringUtils2.buildHighlightedText(sb.toString(), item.getVendor_desc()));
            }
        } else {
            if (StringUtils2.isNotEmpty(size)) {
                holder.sizeView.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append("尺寸：").append(size);
                holder.sizeView.setText(StringUtils2.buildHighlightedText(sb.toString(), item.getVendor_desc()));
            } else {
                holder.sizeView.setVisibility(View.GONE);
            }
        }
        holder.priceView.setVisibility(View.VISIBLE);
        // The price text comes from a string resource that takes the formatted price as its
        // argument. The quantity shows as X followed by the count, e.g. X2.
        holder.priceView.setText(context.getString(R.string.checkout_price_symbol, StringUtils2.formatPrice(item.getPrice())));
        holder.numberView.setText("X" + item.getQty());
        ImageLoader2.loadImage(item.getImgUrl(), holder.imageView, ImageOptions2.loadingListOptions5);
        // Only the value "0" hides the gift mark; any other value shows it.
        if (item.getIsGwp().equals("0")) {
            holder.giftView.setVisibility(View.GONE);
        } else {
            holder.giftView.setVisibility(View.VISIBLE);
        }
        //税费提示
        if ("1".equals(item.getIsRecyclingProduct())) {
            holder.taxView.setText(context.getResources().getString(R.string.merchandise_tariff_pay_by_custom));
            holder.taxView.setVisibility(View.VISIBLE);
        } else if (item.isCrossBorder()) {
            if (!StringUtils2.isEmpty(item.getTax()) && Double.valueOf(item.getTax()) > 0) {
                holder.taxView.setText("含税费 ¥" + item.getTax());
            } else {
                holder.taxView.setText(context.getResources().getString(R.string.merchandise_non_tariff));
            }
            holder.taxView.setVisibility(View.VISIBLE);
        } else {
            holder.taxView.setVisibility(View.GONE);
        }
        // The special reminder is shown only when isSpecial is exactly "1".
        if ("1".equals(item.isSpecial)) {
            holder.specialRemindView.setVisibility(View.VISIBLE);
        } else {
            holder.specialRemindView.setVisibility(View.GONE);
        }
        // Only the first label in the list is displayed.
        if (item.getLabelList().size() > 0) {
            holder.labelView.setProductLabel(item.getLabelList().get(0));
            holder.labelView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's view lookups so findViewById runs once per inflated row.
     */
    class ProductViewHolder {
        TextView nameView;
        TextView brandView;
        TextView sizeView;
        TextView priceView;
        TextView numberView;
        EnhancedImageView imageView;
        ImageView giftView;
        TextView taxView;
        TextView specialRemindView;
        FrameTextView labelView;

        public ProductViewHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.name);
            brandView = (TextView) v.findViewById(R.id.brand);
            sizeView = (TextView) v.findViewById(R.id.size);
            priceView = (TextView) v.findViewById(R.id.price);
            numberView = (TextView) v.findViewById(R.id.number);
            imageView = (EnhancedImageView) v.findViewById(R.id.sendgoods);
            giftView = (ImageView) v.findViewById(R.id.gift);
            taxView = (TextView) v.findViewById(R.id.tax);
            specialRemindView = (TextView) v.findViewById(R.id.special_remind);
            labelView = (FrameTextView) v.findViewById(R.id.frame_txt);
        }
    }
}
