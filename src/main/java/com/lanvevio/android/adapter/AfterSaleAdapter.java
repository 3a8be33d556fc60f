/*
 * Renders after-sale request rows, one per merchandise entry in the inherited item list, each
 * pointing through its index into a separate list of request details supplied by setDetails.
 * getView reuses a view holder, hides rows whose index falls outside the details list, draws the
 * request header only for entries flagged to show it, and picks the action buttons from the
 * request status. Button clicks are forwarded to the listener with the detail index and the
 * merchandise's cross-border flag. setDetails must be called with a non-null list before the list
 * is drawn, since getView reads its size for every row.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.activity.AfterSaleServiceActivity;
import com.lanvevio.android.entity.AfterSaleDetail;
import com.lanvevio.android.entity.AfterSaleMerchandiseDetail;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 售后Adapter
 */
public class AfterSaleAdapter extends BaseListAdapter {

    /**
     * Receives submit and cancel clicks; it may be null, in which case clicks do nothing.
     */
    private AfterSaleServiceActivity.ItemActionListener listener;
    /**
     * The adapter's own image options, used for the merchandise picture instead of the inherited
     * displayOptions.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Request details addressed by each merchandise entry's index, not by list position.
     */
    private List<AfterSaleDetail> details;

    public AfterSaleAdapter(Context context,
                            AfterSaleServiceActivity.ItemActionListener listener) {
        super(context);
        // Shows the sample drawable when the URL is empty or loading fails, and caches images in
        // memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.sample)
                .showImageOnFail(R.drawable.sample)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        this.listener = listener;
    }
    public void setDetails(List<AfterSaleDetail> details) {
        this.details = details;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AfterSaleViewHolder holder;
        // Each child is looked up once per newly inflated row; recycled rows get their holder back
        // from the tag.
        if (null == convertView) {
            holder = new AfterSaleViewHolder();
            // Inflating with the parent but without attaching keeps the parent's layout params
            // without adding the row yet.
            convertView = inflater.inflate(
                    R.layout.item_after_sale_layout, parent, false);
            holder.titleLayout = (ConstraintLayout) convertView
                    .findViewById(R.id.item_after_sale_title_cl);
            holder.orderCodeText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_order_code_tv);
            holder.offlineTipText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_order_offline_order_tip_tv);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_status_tv);
            holder.returnIdText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_return_id_tv);
            holder.applyTimeText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_apply_time_tv);

            holder.merchandiseLayout = (ConstraintLayout) convertView
                    .findViewById(R.id.item_after_sale_merchandise_detail_layout);
            holder.merchandiseImage = (ImageView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_iv);
            holder.brandText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_brand_tv);
            holder.priceText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_price_tv);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_title_tv);
            holder.tariffText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_tariff_tv);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_count_tv);
            holder.colorText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_color_tv);
            holder.sizeText = (TextView) convertView
                    .findViewById(R.id.item_after_sale_merchandise_size_tv);
            holder.operationLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_after_sale_operation_layout);
            holder.cancelButton = (Button) convertView
                    .findViewById(R.id.item_after_sale_request_cancel_btn);
            holder.submitButton = (Button) convertView
                    .findViewById(R.id.item_after_sale_request_submit_btn);
            convertView.setTag(holder);
        } else {
            holder = (AfterSaleViewHolder) convertView.getTag();
        }

        // Items are AfterSaleMerchandiseDetail; position must be in range, since getItem returns
        // null outside the list.
        final AfterSaleMerchandiseDetail merchandise = (AfterSaleMerchandiseDetail) getItem(position);
        final int index = merchandise.getIndex();
        // Example: with two details, an entry with index 2 gives 2 <= 2, so the row is set GONE
        // and none of its fields are rebound.
        boolean isOutIndexRange = details.size() <= index;
        // Visibility is set on every call so that a recycled row hidden earlier becomes visible
        // again when its new entry is in range.
        convertView.setVisibility(isOutIndexRange ? View.GONE : View.VISIBLE);
        if (!isOutIndexRange) {
            // Only an entry flagged to show the top fills the header with order code, apply time,
            // return id, offline tip and status text; other entries hide the header.
            if (merchandise.isShowTop()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.orderCodeText.setText(context.getString(
                        R.string.after_sale_return_code,
                        details.get(index).getOrderCode()));
                holder.applyTimeText.setText(context.getString(
                        R.string.after_sale_apply_time,
                        details.get(index).getCreateDate()));
                holder.returnIdText.setText(context.getString(
                        R.string.after_sale_return_id, details.get(index).getId()));
                // The offline tip is shown only for offline orders and hidden otherwise,
                // overriding whatever state a recycled row carried.
                final boolean showOfflineTip = details.get(index).isOfflineOrder();
                holder.offlineTipText.setVisibility(showOfflineTip ? View.VISIBLE : View.GONE);
                holder.statusText.setText(details.get(index).getReturnStatusStr());
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }

            // Status decides the buttons: the five listed values hide cancel and use the neutral
            // style; 3 shows cancel and the primary style with the logistics text; 1 shows cancel
            // with the neutral style; any other value hides cancel but keeps the operation row
            // visible.
            int status = details.get(index).getStatus();
            // no cancel action for these statuses
            if (status == 4 || status == -16 || status == -1 || status == 8 || status == 2) {
                holder.cancelButton.setVisibility(View.GONE);
                holder.submitButton.setText(context.getString(
                        R.string.merchandise_detail_gwp_detail));
                applyButtonStyle(holder.submitButton, false);
            } else if (status == 3) {
                holder.operationLayout.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.submitButton.setText(context.getString(
                        R.string.after_sale_go_to_submit_logistic));
                applyButtonStyle(holder.submitButton, true);
            } else if (status == 1) {
                holder.operationLayout.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.submitButton.setText(context.getString(
                        R.string.merchandise_detail_gwp_detail));
                applyButtonStyle(holder.submitButton, false);
            } else {
                holder.operationLayout.setVisibility(View.VISIBLE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.submitButton.setText(context.getString(
                        R.string.merchandise_detail_gwp_detail));
                applyButtonStyle(holder.submitButton, false);
            }
            // Listeners are replaced on every bind, so a recycled row reports the index and
            // cross-border flag of its current entry; index here is the detail index, not the list
            // position.
            holder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onItemClick(index, merchandise.isCrossBorder());
                    }
                }
            });
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onCancelClick(index, merchandise.isCrossBorder());
                    }
                }
            });

            // The file URL goes through ImageUtils.stripGifSuffix before loading, with the sample
            // placeholder options built in the constructor.
            imageLoader.displayImage(ImageUtils.stripGifSuffix(merchandise.getFileUrl()), holder.merchandiseImage,
                    imageOptions);
            holder.brandText.setText(merchandise.getBrandName());
            holder.titleText.setText(merchandise.getProductName());
            // The color and size rows are hidden when their value is empty and shown otherwise;
            // their text is set in either case.
            if (TextUtils.isEmpty(merchandise.getColor())) {
                holder.colorText.setVisibility(View.GONE);
            } else {
                holder.colorText.setVisibility(View.VISIBLE);
            }
            holder.colorText.setText(
                    getResources().getString(
                            R.string.returning_selection_product_color,
                            merchandise.getColor()));
            if (TextUtils.isEmpty(merchandise.getProductSize())) {
                holder.sizeText.setVisibility(View.GONE);
            } else {
                holder.sizeText.setVisibility(View.VISIBLE);
            }
            holder.sizeText.setText(
                    getResources().getString(
                            R.string.returning_selection_product_size,
                            merchandise.getProductSize()));
            // The price text is the escaped currency sign, a space, and the value formatted by
            // CommonUtils2.formatDecimal.
            holder.priceText.setText("\u00a5 " + CommonUtils2.formatDecimal(merchandise.getPrice()));
            // The tariff line is shown only for cross-border merchandise.
            holder.tariffText.setVisibility(merchandise.isCrossBorder() ? View.VISIBLE : View.GONE);
            // A non-zero duty is shown as its amount through the tariff format string; a duty of
            // exactly 0.0 shows the non-tariff text instead.
            if (hasImportDuties(merchandise)) {
                holder.tariffText.setText(
                        getResources().getString(
                                R.string.after_sale_return_tariff,
                                Double.valueOf(merchandise.getProductImportDuties())));
            } else {
                holder.tariffText.setText(
                        getResources().getString(
                                R.string.merchandise_non_tariff));
            }
        }
        return convertView;
    }

    /**
     * Compares the duty with 0.0 exactly, so any non-zero value, positive or negative, counts as
     * having duties.
     */
    private boolean hasImportDuties(AfterSaleMerchandiseDetail merchandise) {
        return merchandise.getProductImportDuties() != 0.0;
    }

    /**
     * Primary buttons get tomato red text and the submit background; the others get black text and
     * the cancel background. It takes a TextView, so a Button can be passed.
     */
    private void applyButtonStyle(final TextView textView, boolean isPrimary) {
        if (isPrimary) {
            textView.setTextColor(ContextCompat.getColor(context,
                    R.color.primary_red_tomato));
            textView.setBackgroundResource(R.drawable.submit_btn_bg);
        } else {
            textView.setTextColor(ContextCompat.getColor(context,
                    R.color.primary_black));
            textView.setBackgroundResource(R.drawable.cancel_btn_bg);
        }
    }

    /**
     * Holds the row's child views, looked up once at inflation and kept in the row's tag.
     */
    static class AfterSaleViewHolder {
        ConstraintLayout titleLayout;
        TextView applyTimeText;
        TextView returnIdText;
        TextView orderCodeText;
        TextView offlineTipText;
        TextView statusText;

        ConstraintLayout merchandiseLayout;
        ImageView merchandiseImage;
        TextView brandText;
        TextView titleText;
        TextView colorText;
        TextView sizeText;
        TextView priceText;
        TextView tariffText;
        TextView countText;

        LinearLayout operationLayout;
        Button cancelButton;
        Button submitButton;
    }
}
