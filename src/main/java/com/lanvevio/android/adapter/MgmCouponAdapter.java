/*
 * Binds each ShareCouponInfo to a row that shows its price, description and type in three text
 * views. getView inflates the row once and keeps its views in a ViewHolder stored as the row's
 * tag. On reuse it reads them back from the tag instead of searching the layout again.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.ShareCouponInfo;

/**
 * The coupons an invitation brings (MgmInvestedActivity): one row each, with its value, its
 * description and its kind.
 */
public class MgmCouponAdapter extends BaseListAdapter<ShareCouponInfo> {

    public MgmCouponAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false lets the row keep the layout params
            // from its XML root, while the list itself adds the row.
            convertView = inflater.inflate(R.layout.item_mgm_coupon, parent, false);
            holder = new ViewHolder();
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.desView = (TextView) convertView.findViewById(R.id.tv_coupon_des);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShareCouponInfo info = (ShareCouponInfo) getItem(position);
        // A null item skips binding, so the row keeps whatever text its views held before.
        if (info != null) {
            holder.priceView.setText(info.couponPrice);
            holder.desView.setText(info.getCouponDes());
            holder.typeView.setText(info.getCouponType());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView priceView;
        TextView desView;
        TextView typeView;
    }
}
