/*
 * Shows courier companies as grid cells that display the company name, drawing selected entries
 * dark with white text and the others light with dark text. getView reuses cells through a
 * CourierCompanyHolder kept in the view tag. It binds the Express at that position from the item
 * list inherited from BaseListAdapter. Clicks are handed to the listener with the clicked Express;
 * this adapter only reads the selection, never changes it.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.Express;

/**
 * 物流公司列表
 */
public class CourierCompanyAdapter extends BaseListAdapter {

    /**
     * Optional; while it is null, cell clicks do nothing.
     */
    protected CourierCompanyAdapter2.OnCourierClickListener listener;

    public CourierCompanyAdapter(Context context) {
        super(context);
    }


    public void setListener(CourierCompanyAdapter2.OnCourierClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourierCompanyHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_common_courier_company_grid, null);
            viewHolder = new CourierCompanyHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CourierCompanyHolder) convertView.getTag();
        }
        // Each item is cast to Express, so the list must hold only Express objects or null.
        bindCourier(viewHolder, position, (Express) items.get(position));
        return convertView;
    }


    /**
     * A null entry is skipped, so that cell is not rebound.
     */
    private void bindCourier(CourierCompanyHolder viewHolder, int pos, final Express express) {
        if (express != null) {
            viewHolder.nameText.setText(express.getExpressName());

            // Both branches set both background and text color, so recycled cells never keep the
            // previous selection look.
            if (express.isSelected()) {
                viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.primary_black));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.primary_grey_bg));
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.primary_black));
            }

            // A new listener is set on each bind and captures this position's Express, so a reused
            // cell reports the current item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onCourierDetailClick(v, express);
                    }
                }
            });
        }
    }


    /**
     * Looks up the cell's two views once, at inflation.
     */
    class CourierCompanyHolder {

        View itemView = null;

        RelativeLayout contentLayout;
        TextView nameText;

        public CourierCompanyHolder(View view) {
            itemView = view;
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main_content);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
