/*
 * Builds each row from one BeautyEventAndProduct kept in the base adapter's items. getView reuses
 * the recycled row view, reads the event and at most two products, and fills each product slot
 * through bindProduct. It sets all four click listeners again on every bind, so they capture the
 * current position and objects. Clicks are dropped while no EventClickListener is set.
 */
package com.lanvevio.android.update.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.BaseListAdapter;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.BeautyProductTwo;

import java.util.List;

/**
 * One row an event: its image and name, a "find more" link, and its first two products; each part
 * reports its click to the EventClickListener.
 */
public class EventListAdapter extends BaseListAdapter<BeautyEventAndProduct> {

    public interface EventClickListener {
        void onFindMoreClick(int position, BeautyEvent event);

        void onEventClick(View view, int position, BeautyEvent event);

        void onProductClick(View view, int position, BeautyProductTwo product);

        void onSecondProductClick(View view, int position, BeautyProductTwo product);
    }

    private EventClickListener eventClickListener;

    public EventListAdapter(Context context) {
        super(context);
    }

    public void setEventClickListener(EventClickListener listener) {
        this.eventClickListener = listener;
    }

    public void setData(List<BeautyEventAndProduct> data) {
        // Hands the list to the base adapter's setItems, which owns the rows.
        setItems(data);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for a new row; a recycled row keeps its views and is filled again
            // below.
            convertView = inflater.inflate(R.layout.item_overseas_event, parent, false);
        }
        BeautyEventAndProduct item = items.get(position);
        final BeautyEvent event = item.getEvent();
        List<BeautyProductTwo> products = item.getProductList();
        // A list of one product sets first and leaves second null; a null or empty list leaves
        // both null.
        final BeautyProductTwo first = products != null && products.size() > 0 ? products.get(0) : null;
        final BeautyProductTwo second = products != null && products.size() > 1 ? products.get(1) : null;

        ImageView eventImage = (ImageView) convertView.findViewById(R.id.iv_event_image);
        TextView eventName = (TextView) convertView.findViewById(R.id.tv_event_name);
        View findMore = convertView.findViewById(R.id.tv_find_more);
        View firstLayout = convertView.findViewById(R.id.ll_product_first);
        View secondLayout = convertView.findViewById(R.id.ll_product_second);

        // With a null event, the image and name are not set.
        if (event != null) {
            imageLoader.displayImage(event.getImgUrl(), eventImage, displayOptions, loadingListener);
            eventName.setText(event.getName());
        }
        bindProduct(first, firstLayout, (ImageView) convertView.findViewById(R.id.iv_product_first),
                (TextView) convertView.findViewById(R.id.tv_product_first));
        bindProduct(second, secondLayout, (ImageView) convertView.findViewById(R.id.iv_product_second),
                (TextView) convertView.findViewById(R.id.tv_product_second));

        // Listeners are replaced on every bind, so a recycled row reports its new position and
        // objects.
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventClickListener != null) {
                    eventClickListener.onEventClick(v, position, event);
                }
            }
        });
        findMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventClickListener != null) {
                    // The event goes to the listener as is, even when null.
                    eventClickListener.onFindMoreClick(position, event);
                }
            }
        });
        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing product makes the click do nothing; its slot is invisible anyway.
                if (eventClickListener != null && first != null) {
                    eventClickListener.onProductClick(v, position, first);
                }
            }
        });
        secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventClickListener != null && second != null) {
                    eventClickListener.onSecondProductClick(v, position, second);
                }
            }
        });
        return convertView;
    }

    private void bindProduct(BeautyProductTwo product, View layout, ImageView image, TextView text) {
        if (product == null) {
            // INVISIBLE rather than GONE, so the empty slot keeps its space in the row.
            layout.setVisibility(View.INVISIBLE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(product.getProductImgUrl(), image, displayOptions, loadingListener);
        // A product named Balm priced 88 shows as "Balm", then "¥88" on a second line.
        text.setText(product.getProductName() + "\n¥" + product.getPrice());
    }
}
