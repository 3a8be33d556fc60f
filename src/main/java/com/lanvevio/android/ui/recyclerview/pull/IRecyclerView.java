/*
 * Wraps the caller's adapter in WrapperAdapter, which shows its rows first, then each added footer
 * view, then one load-more row. Changes to the wrapped adapter are forwarded with unchanged
 * positions, because its rows always come first. A scroll listener asks the OnLoadMoreListener for
 * more once scrolling stops with the wrapper's last row visible. Footers only appear when the
 * adapter is given through setIAdapter, since only then is the wrapper installed.
 */
package com.lanvevio.android.ui.recyclerview.pull;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows its adapter's rows followed by footer views and a load-more footer, and
 * asks its OnLoadMoreListener for more when scrolled to the end while loading more is enabled.
 */
public class IRecyclerView extends RecyclerView {

    private final List<View> footerViews = new ArrayList<>();
    private View loadMoreFooterView;
    private boolean loadMoreEnabled = true;
    private OnLoadMoreListener onLoadMoreListener;
    private WrapperAdapter wrapperAdapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A throwaway FrameLayout is passed as the parent so the layout's root attributes give
        // layout params, while attachToRoot false leaves the view unattached.
        loadMoreFooterView = LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer, new FrameLayout(context), false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This runs only when scrolling settles, so one fling ends in at most one call;
                // each later stop at the end calls the listener again.
                if (newState == SCROLL_STATE_IDLE && loadMoreEnabled && onLoadMoreListener != null && reachedEnd()) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private boolean reachedEnd() {
        LayoutManager layoutManager = getLayoutManager();
        // Other layout managers never trigger load more.
        if (!(layoutManager instanceof LinearLayoutManager) || getAdapter() == null) {
            return false;
        }
        // With setIAdapter, getAdapter() is the wrapper, whose count includes the footers and the
        // load-more row: 10 rows and 1 footer give 12 items, so position 11 must be visible.
        return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1;
    }

    /** Shows the adapter's rows, then the footer views, then the load-more footer. */
    public void setIAdapter(Adapter adapter) {
        // Each call builds a new wrapper, which registers its own observer on the given adapter.
        wrapperAdapter = new WrapperAdapter(adapter);
        setAdapter(wrapperAdapter);
    }

    public Adapter getIAdapter() {
        return wrapperAdapter == null ? null : wrapperAdapter.adapter;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        if (wrapperAdapter != null) {
            // Adding a footer shifts the load-more row's position, so the whole wrapper is
            // redrawn.
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Footer i gets view type TYPE_FOOTER_BASE + i, so the first footer is -1073741824; the
     * load-more row is one below that, at -1073741825.
     */
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE / 2 - 1;

    private class WrapperAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapperAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // The wrapped rows keep the same positions in the wrapper, so ranges pass
                    // through unchanged.
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A move is forwarded as a full change rather than as a moved range.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The +1 is the load-more row, which is counted even while load more is disabled.
            return adapter.getItemCount() + footerViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int count = adapter.getItemCount();
            if (position < count) {
                return adapter.getItemViewType(position);
            }
            if (position < count + footerViews.size()) {
                // With 5 rows and 2 footers, position 6 gives TYPE_FOOTER_BASE + 1 and position 7
                // gives TYPE_LOAD_MORE.
                return TYPE_FOOTER_BASE + (position - count);
            }
            return TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                return new FooterHolder(wrap(loadMoreFooterView));
            }
            // The range check turns a footer type back into its index in footerViews; any other
            // type goes to the wrapped adapter.
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                return new FooterHolder(wrap(footerViews.get(viewType - TYPE_FOOTER_BASE)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        /** A footer view sits in its own full-width frame, taken out of any frame it held before. */
        private View wrap(View view) {
            // A view can have only one parent, so it is detached from its previous frame before a
            // new holder wraps it again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout frame = new FrameLayout(getContext());
            // These are RecyclerView layout params, so the frame fills the list's width and takes
            // its footer's height.
            frame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(view);
            return frame;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer holders have nothing to bind, and content positions equal the wrapped
            // adapter's positions.
            if (!(holder instanceof FooterHolder)) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }

    private static class FooterHolder extends ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
            // Footer holders are never recycled, so a footer shown again gets a new holder; wrap()
            // detaches the view for that case.
            setIsRecyclable(false);
        }
    }
}
