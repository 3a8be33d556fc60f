/*
 * Builds one checkout row per package in the product list. Each row holds a nested list of that
 * package's items, driven by a fresh CheckoutProductAdapter, above a price summary. getView
 * inflates a row once, caches its views in a CheckoutPackageHolder stored as the row's tag, and
 * rebinds those views on every call. The delivery type picks the summary: "3" and "4" go through
 * bindPaymentStages for the two-stage deposit and balance layout, while any other value fills the
 * normal layout, whose subtotal and freight depend on checkout type 17 or 18. Score and prepay
 * figures come from the shared checkInfo, so every row shows the same ones.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.NestedListView;

import java.util.List;

public class CheckoutPackageAdapter extends BaseAdapter {
    /**
     * Supplies string resources, colors and the inflater; the constructor obtains the inflater
     * only when this is non-null.
     */
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Rows of the adapter, one per package; set from checkInfo at construction and replaceable
     * through setProducts.
     */
    private List<CheckInfoRoot.ProductList> products;
    /**
     * Compared against 17 and 18 to choose how subtotal, freight and the second-stage extra line
     * are shown; other values leave those views untouched.
     */
    private int checkoutType;
    /**
     * Compared as a string: "3" and "4" select the staged layout, "2" overrides the date line, and
     * "7" enables the score row.
     */
    private String deliveryType;
    private String tips;
    /**
     * Kept for fields read at bind time: score for the score row and prepayInfo for the deposit
     * and balance amounts.
     */
    private CheckInfoRoot checkInfo;

    /**
     * checkInfo must be non-null, since its list and tips are read immediately.
     */
    public CheckoutPackageAdapter(CheckInfoRoot checkInfo, Context context, int checkoutType, String deliveryType) {
        this.context = context;
        this.products = checkInfo.getLists();
        this.tips = checkInfo.getTips();
        this.checkoutType = checkoutType;
        this.deliveryType = deliveryType;
        this.checkInfo = checkInfo;
        if (context != null) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * Replaces the rows; getCount and getView read the new list on their next call.
     */
    public void setProducts(List<CheckInfoRoot.ProductList> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // Throws if products is null, for example after setProducts was given null.
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the package; callers that need the package must index
        // products.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CheckoutPackageHolder holder;
        // The package is looked up before any view is inflated or reused, so an out-of-range
        // position throws before any view work.
        final CheckInfoRoot.ProductList product = products.get(position);
        if (view == null) {
            // Inflated without a parent, then every view the binding touches is looked up once and
            // cached in the holder, so recycled rows skip findViewById.
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_checkout_package_info, null);
            holder = new CheckoutPackageHolder();
            holder.listView = (NestedListView) layout.findViewById(R.id.lv_list);
            holder.title = (TextView) layout.findViewById(R.id.acc_title);
            holder.tipsLayout = (LinearLayout) layout.findViewById(R.id.ll_tips);
            holder.tipsHint = (TextView) layout.findViewById(R.id.hint_ontips);
            holder.subtotal = (TextView) layout.findViewById(R.id.tv_subtotal);
            holder.dateTime = (TextView) layout.findViewById(R.id.dateTime);
            holder.freight = (TextView) layout.findViewById(R.id.freight);
            holder.total = (TextView) layout.findViewById(R.id.total);
            holder.totalTitle = (TextView) layout.findViewById(R.id.total_title);
            holder.discount = (TextView) layout.findViewById(R.id.tv_discount);
            holder.layoutDiscount = (RelativeLayout) layout.findViewById(R.id.layout_discount);
            holder.depositTitle = (TextView) layout.findViewById(R.id.deposit_title);
            holder.depositTotal = (TextView) layout.findViewById(R.id.tv_deposit_total);
            holder.depositShouldPay = (TextView) layout.findViewById(R.id.tv_deposit_shouldpay);
            holder.retainageTitle = (TextView) layout.findViewById(R.id.retainage_title);
            holder.retainageExpand = (TextView) layout.findViewById(R.id.tv_retainage_expand);
            holder.retainageTotal = (TextView) layout.findViewById(R.id.tv_retainage_total);
            holder.retainageSale = (TextView) layout.findViewById(R.id.tv_retainage_sale);
            holder.retainageTax = (TextView) layout.findViewById(R.id.tv_retainage_tax);
            holder.layoutDepositRetainage = layout.findViewById(R.id.layout_deposit_retainage);
            holder.layoutNormal = layout.findViewById(R.id.layout_normal);
            holder.titleDepositTotal = (TextView) layout.findViewById(R.id.title_tv_deposit_total);
            holder.titleDepositShouldPay = (TextView) layout.findViewById(R.id.title_tv_deposit_shouldpay);
            holder.titleRetainageExpand = (TextView) layout.findViewById(R.id.title_tv_retainage_expand);
            holder.titleRetainageTotal = (TextView) layout.findViewById(R.id.title_tv_retainage_total);
            holder.titleRetainageSale = (TextView) layout.findViewById(R.id.title_tv_retainage_sale);
            holder.titleRetainageTax = (TextView) layout.findViewById(R.id.title_tv_retainage_tax);
            holder.bottomGap = layout.findViewById(R.id.bottom_gap);
            holder.layoutMeiScore = (RelativeLayout) layout.findViewById(R.id.layout_mei_score);
            holder.meiScoreText = (TextView) layout.findViewById(R.id.tv_mei_score);
            layout.setTag(holder);
            view = layout;
        } else {
            // A recycled row brings back its holder through the tag set when it was first
            // inflated.
            holder = (CheckoutPackageHolder) view.getTag();
        }

        // Any exception during binding, such as NumberFormatException from Double.valueOf on a
        // non-numeric tax or discount, or a null prepayInfo, is printed. The row is then returned
        // with whatever was bound before the failure.
        try {
            // A new inner adapter is built on every bind, including for reused rows, so the nested
            // list always shows this package's items.
            holder.innerAdapter = new CheckoutProductAdapter(product.getItems(), context);
            holder.listView.setAdapter(holder.innerAdapter);
            holder.title.setText(product.getTitle());
            // The tips area is hidden on every bind, whatever the tips text.
            holder.tipsLayout.setVisibility(View.GONE);
            String dateString = product.getArriveDate();
            // The arrive date is parsed as HTML and set only when non-empty.
            if (!StringUtils2.isEmpty(dateString)) {
                holder.dateTime.setText(Html.fromHtml(dateString));
                holder.dateTime.setTextColor(Color.BLACK);
            }

            // "3" and "4" use the staged payment summary; every other value uses the normal
            // summary.
            if (("3".equals(deliveryType)) || ("4".equals(deliveryType))) {
                bindPaymentStages(holder, deliveryType,product);
            } else {
                // Runs after the arrive date was set, so for "2" this fixed string replaces it.
                if ("2".equals(deliveryType)) {
                    holder.dateTime.setText(context.getString(R.string.checkout_out_delivery_group));
                }
                // Both branches set the score row's visibility, so a recycled row never keeps the
                // previous row's state.
                if ("7".equals(deliveryType) && !StringUtils2.isEmpty(checkInfo.score)) {
                    holder.layoutMeiScore.setVisibility(View.VISIBLE);
                    holder.meiScoreText.setText(context.getString(R.string.symbol_sub,checkInfo.score));
                }else{
                    holder.layoutMeiScore.setVisibility(View.GONE);
                }
                // For 17 the subtotal is cut at its first "(": "199.00(x)" becomes "199.00", which
                // is HTML-parsed and formatted into the price template. An empty or literal "null"
                // subtotal clears the text.
                if (checkoutType == 17) {
                    if (StringUtils2.isEmpty(product.getSubtotal())||product.getSubtotal().equals("null")) {
                        holder.subtotal.setText("");
                    } else {
                    String price = product.getSubtotal().split("\\(")[0];
                    holder.subtotal.setText(context.getString(R.string.checkout_price_symbol,Html.fromHtml(price)));
                    }
                    // Freight is the package's shipping amount, formatted into the "add" price
                    // template.
                    holder.freight.setText(context.getString(R.string.checkout_price_symbol_add,StringUtils2.formatPrice(product.getShippingAmount())));
                }else if(checkoutType == 18){
                    if (StringUtils2.isEmpty(product.getSubtotal())||product.getSubtotal().equals("null")) {
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getString(R.string.checkout_price_tag)
                                + Html.fromHtml(product.getSubtotal().split("\\(")[0]));
                        // A tax suffix is appended only for a non-empty, non-zero tax; a tax of
                        // "0" adds nothing.
                        if (!StringUtils2.isEmpty(product.getTotalTax())
                                && (Double.valueOf(product.getTotalTax()) != 0)) {
                            sb.append("(含税费：\u00A5" + StringUtils2.formatPrice(product.getTotalTax()) + ")");
                        }
                        holder.subtotal.setText(sb.toString());
                    }
                    // For this checkout type, freight is always shown as 0.00.
                    holder.freight.setText(context.getString(R.string.checkout_price_symbol_add,"0.00"));
                }
                // The discount row appears only when the discount parses to a non-zero value; an
                // empty discount or "0" hides it.
                if (!StringUtils2.isEmpty(product.getDiscount())
                        && (Double.valueOf(product.getDiscount()) != 0)) {
                    holder.discount.setText(context.getString(R.string.checkout_price_symbol_sub,StringUtils2.formatPrice(product.getDiscount())));
                    holder.layoutDiscount.setVisibility(View.VISIBLE);
                }else{
                    holder.layoutDiscount.setVisibility(View.GONE);
                }
                // The title is reset on each bind because staged rows write their own title into
                // the same view.
                if (!StringUtils2.isEmpty(product.getGrandTotal())&&!product.getGrandTotal().equals("null")) {
                    StringBuilder sb = new StringBuilder();
                    holder.totalTitle.setText("应付金额");
                    sb.append(context.getString(R.string.checkout_price_tag)+StringUtils2.formatPrice(product.getGrandTotal()));
                    holder.total.setText(Html.fromHtml("" + sb));
                }
            }

            // The separator is hidden only below the last row; both branches set it, so recycling
            // cannot carry it over.
            if (position == getCount() - 1) {
                holder.bottomGap.setVisibility(View.GONE);
            } else {
                holder.bottomGap.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Switches the row to the two-stage layout and colors the active stage ligray2 and the
     * inactive one grey_light_text. "3" highlights the deposit stage and hides the discount, tax
     * and paid-deposit lines; "4" highlights the balance stage and shows them. Each visibility one
     * branch hides is shown by the other, so a recycled row that switches stage is fully reset.
     * The deliveryType parameter shadows the field, and getView passes the field's value.
     */
    private void bindPaymentStages(CheckoutPackageHolder holder, String deliveryType, CheckInfoRoot.ProductList product) {
        holder.dateTime.setText(context.getString(R.string.checkout_out_delivery_deposit));
        holder.dateTime.setTextColor(Color.BLACK);
        holder.layoutDepositRetainage.setVisibility(View.VISIBLE);
        holder.layoutNormal.setVisibility(View.GONE);
        if ("3".equals(deliveryType)) {//一阶段
            holder.depositTitle.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.depositTotal.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.depositShouldPay.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.retainageTitle.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.retainageExpand.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.retainageTotal.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.retainageSale.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.retainageTax.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleDepositTotal.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.titleDepositShouldPay.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleRetainageExpand.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleRetainageSale.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleRetainageTax.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleRetainageTotal.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.retainageSale.setVisibility(View.GONE);
            holder.retainageTax.setVisibility(View.GONE);
            holder.titleRetainageSale.setVisibility(View.GONE);
            holder.titleRetainageTax.setVisibility(View.GONE);
            holder.titleDepositShouldPay.setVisibility(View.GONE);
            holder.depositShouldPay.setVisibility(View.GONE);
            // In stage one, the amount due is the package grand total, labelled as the deposit.
            holder.depositTitle.setText("阶段1：定金");
            holder.retainageTitle.setText("阶段2：尾款（未开始)");
            StringBuilder sb = new StringBuilder();
            holder.totalTitle.setText("应付定金");
            sb.append(context.getString(R.string.checkout_price_tag)+ StringUtils2.formatPrice(product.getGrandTotal()));
            holder.total.setText(Html.fromHtml("" + sb));
        }else if("4".equals(deliveryType)){// 二阶段
            holder.depositTitle.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.depositTotal.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.depositShouldPay.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.retainageTitle.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.retainageExpand.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.retainageTotal.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.retainageSale.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.retainageTax.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.titleDepositTotal.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleDepositShouldPay.setTextColor(ContextCompat.getColor(context, R.color.grey_light_text));
            holder.titleRetainageExpand.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.titleRetainageSale.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.titleRetainageTax.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.titleRetainageTotal.setTextColor(ContextCompat.getColor(context, R.color.ligray2));
            holder.retainageSale.setVisibility(View.VISIBLE);
            holder.retainageTax.setVisibility(View.VISIBLE);
            holder.titleRetainageSale.setVisibility(View.VISIBLE);
            holder.titleRetainageTax.setVisibility(View.VISIBLE);
            holder.titleDepositShouldPay.setVisibility(View.VISIBLE);
            holder.depositShouldPay.setVisibility(View.VISIBLE);
            holder.depositTitle.setText("阶段1：定金（已支付）");
            holder.retainageTitle.setText("阶段2：尾款");
            // The paid deposit comes from the shared prepayInfo, so it is the same on every row;
            // the discount line uses this package's discount.
            holder.depositShouldPay.setText(context.getString(R.string.checkout_price_symbol,StringUtils2.formatPrice(checkInfo.prepayInfo.getDownPayment())));
            holder.retainageSale.setText(context.getString(R.string.checkout_price_symbol_sub,StringUtils2.formatPrice(product.getDiscount())));
            // The extra line shows shipping labelled as freight for 17, and tax for 18, with 0.00
            // when the tax is empty or zero. Other checkout types leave its label and value as
            // they were.
            if (checkoutType == 17) {
                holder.titleRetainageTax.setText("运费");
                holder.retainageTax.setText(context.getString(R.string.checkout_price_symbol_add,StringUtils2.formatPrice(product.getShippingAmount())));
            } else if (checkoutType == 18) {
                holder.titleRetainageTax.setText("税费");
                if (!StringUtils2.isEmpty(product.getTotalTax())
                        && (Double.valueOf(product.getTotalTax()) != 0)) {
                    holder.retainageTax.setText(context.getString(R.string.checkout_price_symbol_add,StringUtils2.formatPrice(product.getTotalTax())));
                }else {
                    holder.retainageTax.setText(context.getString(R.string.checkout_price_symbol_add,"0.00"));
                }

            }
            StringBuilder sb = new StringBuilder();
            holder.totalTitle.setText("应付尾款");
            // In stage two, the grand total is labelled as the balance due.
            sb.append(context.getString(R.string.checkout_price_tag)+ StringUtils2.formatPrice(product.getGrandTotal()));
            holder.total.setText(Html.fromHtml("" + sb));
        }

        // Filled after either branch from prepayInfo alone, so these three lines are identical
        // across all rows; a null prepayInfo throws here and is caught in getView.
        holder.depositTotal.setText(context.getString(R.string.checkout_price_symbol,StringUtils2.formatPrice(checkInfo.prepayInfo.getDownPayment())));
        holder.retainageExpand.setText(context.getString(R.string.checkout_price_symbol_sub,StringUtils2.formatPrice(checkInfo.prepayInfo.getExpansionPayment())));
        holder.retainageTotal.setText(context.getString(R.string.checkout_price_symbol,StringUtils2.formatPrice(checkInfo.prepayInfo.getRetainage())));
    }

    /**
     * Per-row cache of the views found at inflation; innerAdapter is replaced on each bind rather
     * than reused.
     */
    public class CheckoutPackageHolder {
        NestedListView listView;
        TextView title;
        LinearLayout tipsLayout;
        TextView tipsHint;
        TextView subtotal;
        TextView freight;
        TextView total;
        TextView totalTitle;
        TextView dateTime;
        TextView discount;
        RelativeLayout layoutDiscount;
        RelativeLayout layoutMeiScore;
        TextView meiScoreText;
        TextView depositTitle;
        TextView depositTotal;
        TextView depositShouldPay;

        TextView retainageTitle;
        TextView retainageExpand;
        TextView retainageTotal;
        TextView retainageSale;
        TextView retainageTax;

        TextView titleDepositTotal;
        TextView titleDepositShouldPay;
        TextView titleRetainageExpand;
        TextView titleRetainageTotal;
        TextView titleRetainageSale;
        TextView titleRetainageTax;

        View layoutDepositRetainage;
        View layoutNormal;
        CheckoutProductAdapter innerAdapter;
        View bottomGap;
    }
}
