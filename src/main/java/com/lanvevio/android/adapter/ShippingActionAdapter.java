/*
 * Binds each OrderShippingAction of a logistics trace to a row with its status text and time, in
 * the order the list was given to setData.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.OrderShippingAction;

import java.util.List;

/**
 * The logistics page's steps, one row each: what happened (with its place when known) and when.
 */
public class ShippingActionAdapter extends BaseListAdapter<OrderShippingAction> {

    public ShippingActionAdapter(Context context) {
        super(context);
    }

    public void setData(List<OrderShippingAction> actions) {
        setItems(actions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logistics_point, parent, false);
        }
        OrderShippingAction action = items.get(position);
        TextView statusText = (TextView) convertView.findViewById(R.id.logistics_point_status_tv);
        TextView timeText = (TextView) convertView.findViewById(R.id.logistics_point_time_tv);
        // The place is prefixed only when present. Location "Depot" and action "Signed" give
        // "Depot Signed", while an empty or null location leaves just the action.
        statusText.setText(TextUtils.isEmpty(action.getLocation()) ? action.getAction()
                : action.getLocation() + " " + action.getAction());
        // The datetime is shown exactly as the string it arrives in, with no formatting.
        timeText.setText(action.getDatetime());
        return convertView;
    }
}
