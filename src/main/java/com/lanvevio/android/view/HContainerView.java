/*
 * Horizontal row container that builds one child view per adapter item inside an inner
 * LinearLayout and gives each child an equal share of the row width. setAdapter registers a data
 * observer, and every onChanged or onInvalidated then clears and rebuilds the children through
 * populateItems. After each adapter or data change, a one-shot global layout listener measures the
 * inner row, computes width / item count and applies it through applyItemWidths, which subclasses
 * may override. setAdapter creates no children itself; they appear on the first data-change
 * notification.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 水平排列的金刚区容器View
 */
public class HContainerView extends LinearLayout {

    /**
     * Adapter引用
     */
    private ListAdapter adapter;

    /**
     * 承接金刚item的容器
     */
    private LinearLayout container;

    /**
     * 金刚区itemView的个数
     */
    private int itemCount = 0;

    /**
     * 数据改变Observer
     */
    private DataSetObserver observer;

    /**
     * 容器宽度
     */
    private int containerWidth;

    /**
     * 每个ItemView的宽度
     */
    private int itemWidth;

    /**
     * View依附的Context
     */
    private Context context;

    public HContainerView(Context context) {
        this(context, null);
    }

    public HContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void addItemView(View view, int position) {
        container.addView(view, position);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Lets onDraw run for this layout.
        setWillNotDraw(false);
        // Makes this view show the pressed or focused state of its children.
        setAddStatesFromChildren(true);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(container);
    }

    /**
     * Each call adds a new listener that removes itself on its first run, so widths are applied
     * once per call, on the next layout pass.
     */
    private void observeLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                containerWidth = container.getWidth();
                // Example: a 1000 px row with 3 items gives 333 px per item; with no items the
                // width is the full row.
                itemWidth = getItemCount() == 0 ? containerWidth : containerWidth / getItemCount();

                applyItemWidths();
            }
        });
    }

    private void populateItems() {
        // Old children are removed first so repeated notifications do not pile up duplicate views.
        container.removeAllViews();

        itemCount = adapter.getCount();
        for (int i = 0; i < itemCount; i++) {
            // No convert view is passed, so the adapter creates a fresh view for every item on
            // each rebuild; null results are skipped.
            View v = adapter.getView(i, null, container);
            if (v != null) {
                addItemView(v, i);
            }
        }

        observeLayout();
    }

    protected void applyItemWidths() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            // The cast relies on each child carrying LinearLayout.LayoutParams, as children of the
            // inner LinearLayout do.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.width = itemWidth;
            child.setLayoutParams(lp);
        }
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Recomputes the per-item width on each layout but does not push it to the children; only
        // applyItemWidths does that.
        containerWidth = container.getWidth();
        itemWidth = getItemCount() == 0 ? containerWidth : containerWidth / getItemCount();
    }

    public void setAdapter(ListAdapter adapter){
        if (adapter == null) {
            throw new IllegalStateException("adapter is null.");
        }

        // Detaches the observer from the previous adapter so its changes no longer rebuild this
        // row.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }

        this.adapter = adapter;
        if (this.adapter != null) {
            itemCount = this.adapter.getCount();
            observer = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(observer);
        } else {
            itemCount = 0;
        }

        observeLayout();
    }

    /**
     * 数据改变Observer
     */
    class AdapterDataObserver extends DataSetObserver{

        public AdapterDataObserver() {
            super();
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // Both notifications rebuild every child from the adapter's current contents.
            populateItems();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            populateItems();
        }
    }
}
