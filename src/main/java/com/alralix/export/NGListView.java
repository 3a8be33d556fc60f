/*
 * ListView that remembers its header views and ties their visibility to its own window attachment:
 * every remembered header is set VISIBLE when the list attaches and GONE when it detaches. Headers
 * leave the set when removeHeaderView is called.
 */
package com.alralix.export;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class NGListView extends ListView {
    /**
     * HashSet, so a header added twice is stored and toggled once.
     */
    private Set mHeadViewSet = new HashSet();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NGListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NGListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NGListView(Context context) {
        super(context);
    }

    /**
     * @see android.widget.ListView#addHeaderView(android.view.View)
     */
    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);

        mHeadViewSet.add(v);
    }

    /**
     * @see android.widget.ListView#addHeaderView(android.view.View,
     * java.lang.Object, boolean)
     */
    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);

        mHeadViewSet.add(v);
    }

    /**
     * @see android.view.View#onAttachedToWindow()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Any visibility a caller gave a header is overridden here on each attach.
        for (Iterator iterator = mHeadViewSet.iterator(); iterator.hasNext(); ) {
            View view = (View) iterator.next();
            if (view != null) {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (Iterator iterator = mHeadViewSet.iterator(); iterator.hasNext(); ) {
            View view = (View) iterator.next();
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * @see android.widget.ListView#removeHeaderView(android.view.View)
     */
    @Override
    public boolean removeHeaderView(View v) {
        // Removed from the set before the list call, so the view is never toggled again even if
        // the list reports that it held no such header.
        mHeadViewSet.remove(v);

        return super.removeHeaderView(v);
    }

}
