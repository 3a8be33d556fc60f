/*
 * Puts all item views into one horizontal LinearLayout, the scroll view's only child. That row is
 * rebuilt from scratch on setAdapter, on a new click listener, and on every data change or
 * invalidation. Old item views are offered back to the adapter by index as convert views.
 * onTouchEvent records a touch mode from the scroll position before the normal
 * HorizontalScrollView handling runs.
 */
package com.lanvevio.android.view.hlistview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontal list: lays out the adapter's item views in a row, rebuilds them when the adapter's
 * data changes, and passes taps on an item to the item click listener, where one is set. While a
 * finger drags it past an edge it is in {@link #TOUCH_MODE_OVERSCROLL}, after release {@link #TOUCH_MODE_OVERFLING}.
 */
public class HListView extends AdapterView<ListAdapter> {

    public static final int TOUCH_MODE_REST = -1;
    public static final int TOUCH_MODE_SCROLL = 3;
    public static final int TOUCH_MODE_OVERSCROLL = 5;
    public static final int TOUCH_MODE_OVERFLING = 6;

    protected int touchMode = TOUCH_MODE_REST;
    private final LinearLayout itemContainer;
    private ListAdapter adapter;
    /**
     * Both callbacks rebuild every item view, since the container keeps no per-item state.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single direct child, so every item goes into this
        // container; its WRAP_CONTENT width lets it grow past the view and scroll.
        addView(itemContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its later changes no longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutItems();
    }

    @Override
    public void setOnItemClickListener(HListItemClickListener listener) {
        super.setOnItemClickListener(listener);
        // Rebuilding attaches the click to items already shown.
        layoutItems();
    }

    private void layoutItems() {
        int oldCount = itemContainer.getChildCount();
        // The old views are saved before removeAllViews; they must be out of the container before
        // the views the adapter returns can be added again.
        View[] old = new View[oldCount];
        for (int i = 0; i < oldCount; i++) {
            old[i] = itemContainer.getChildAt(i);
        }
        itemContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reuse by index is offered only when the adapter has a single view type, so a view is
            // never handed to a row of another type; rows beyond the old count get null.
            View convertView = i < oldCount && adapter.getViewTypeCount() == 1 ? old[i] : null;
            final View item = adapter.getView(i, convertView, itemContainer);
            final int position = i;
            // a row's own click (set by its adapter) stays, unless a caller asked for item clicks
            if (getOnItemClickListener() != null) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read at click time, from the adapter as it is then.
                        performItemClick(item, position, adapter.getItemId(position));
                    }
                });
            }
            itemContainer.addView(item);
        }
    }

    public int getCount() {
        // Returns 0 when no adapter is set.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // For 1500 px of content in a 1080 px view the range is 420, so a scrollX of -30
                // or 450 means overscroll. The scroll position read here is the one from before
                // super handles this move.
                int range = Math.max(0, itemContainer.getWidth() - getWidth());
                touchMode = getScrollX() < 0 || getScrollX() > range ? TOUCH_MODE_OVERSCROLL : TOUCH_MODE_SCROLL;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that ended past an edge becomes OVERFLING; any other ends at
                // REST.
                touchMode = touchMode == TOUCH_MODE_OVERSCROLL ? TOUCH_MODE_OVERFLING : TOUCH_MODE_REST;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
