/*
 * Renders each BrandFilterEntity as a row showing its brand name and a delete icon, recycling row
 * views through a holder kept in the view's tag. A tap on the icon is forwarded with the row
 * position to the BrandDeleteListener last passed to setListener, so the host decides how to
 * remove the item and refresh the list.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.entity.BrandFilterEntity;

public class BrandMessageAdapter extends BaseListAdapter {
    private BrandDeleteListener listener;
    /**
     * Built from the constructor's context rather than the base adapter's inflater, and used by
     * getView to inflate item_brand_message.
     */
    private LayoutInflater ownInflater;
    private Context ownContext;

    public BrandMessageAdapter(Context context) {
        super(context);
        this.ownContext = context;
        ownInflater = LayoutInflater.from(ownContext);
    }

    public void setListener(BrandDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BrandMessageHolder holder;
        if (convertView == null) {
            //加载布局资源文件，得到View对象
            convertView = ownInflater.inflate(R.layout.item_brand_message, parent, false);
            holder = new BrandMessageHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.item_filter_name);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.item_filter_delete);
            convertView.setTag(holder);
        } else {
            holder = (BrandMessageHolder)convertView.getTag();
        }

        // A null item skips binding, so a recycled row keeps the text and click handler of the
        // item it last displayed.
        BrandFilterEntity entity = (BrandFilterEntity)getItem(position);
        if (entity != null) {
            holder.nameView.setText(entity.getBrandName());

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is the one this row was bound with; the listener field is
                        // read at click time, so a listener set after binding still receives the
                        // tap.
                        listener.onDeleteClick(v, position);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * 删除品牌的接口类
     */
    public interface BrandDeleteListener {
        void onDeleteClick(View view, int position);
    }

    static class BrandMessageHolder {
        TextView nameView;
        ImageView deleteIcon;
    }
}
