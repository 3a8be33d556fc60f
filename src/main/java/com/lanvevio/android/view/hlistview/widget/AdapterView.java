/*
 * Holds one item click listener for HorizontalScrollView subclasses that fill themselves from an
 * adapter. Subclasses store the adapter and call performItemClick when a child is tapped. That
 * call passes this view, the child, its position and its id on to the listener.
 */
package com.lanvevio.android.view.hlistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * A horizontally scrolling view whose children come from an Adapter, and that reports taps on them.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface HListItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private HListItemClickListener onItemClickListener;

    public AdapterView(Context context) {
        super(context);
    }

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(HListItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Final, so subclasses that override the setter still read the stored listener through this
     * getter.
     */
    public final HListItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Returns true exactly when a listener was set and called, whatever the listener did; false
     * means the tap reached nobody.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }
}
