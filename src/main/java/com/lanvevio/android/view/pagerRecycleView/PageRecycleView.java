/*
 * Turns a horizontal RecyclerView into a pager and reports paging events to registered
 * PageChangeListener objects. The constructor requires a horizontal LinearLayoutManager and
 * attaches one scroll listener. That listener keeps scrollOffset in step with each scroll, using
 * pageWidth, and converts it into a page index and offset. The three dispatch methods then pass
 * these values to the listeners. setCurrentItem jumps straight to a page and resets the same
 * offset so later scroll deltas add up correctly.
 */
package com.lanvevio.android.view.pagerRecycleView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义RecyclerView模拟 ViewPager效果
 */
public class PageRecycleView extends TRecyclerView {
    /**
     * Index of the current page, set when a drag starts, when scrolling stops on an exact page
     * boundary, and by setCurrentItem.
     */
    private int currentItem = 0;
    private LinearLayoutManager layoutManager;
    private List<PageChangeListener> pageListeners;
    /**
     * Page width in pixels, taken from the view width; it stays 0 until a drag starts,
     * setCurrentItem runs or onScrolled first fills it.
     */
    private int pageWidth = 0;

    /**
     * The state values passed are 0, 1 and 2, which match RecyclerView's idle, dragging and
     * settling constants.
     */
    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    public PageRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addFeature(new SmoothRecyclerScrollFeature());
        // The layout manager must already exist once the superclass constructor returns, for
        // example from XML attributes; otherwise this throws. Orientation 0 is
        // LinearLayoutManager.HORIZONTAL.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            this.layoutManager = (LinearLayoutManager) getLayoutManager();
            if (this.layoutManager.getOrientation() != 0) {
                throw new IllegalStateException("只支持LinearLayoutManager.HORIZONTAL");
            }
            // scrollListener is not null here, because field initializers run after super()
            // returns and before the rest of this constructor.
            registerScrollListener();
            return;
        }
        throw new IllegalStateException("只支持LinearLayoutManager");
    }

    private void registerScrollListener() {
        addOnScrollListener(this.scrollListener);
    }

    private void dispatchScrollState(int state) {
        if (this.pageListeners != null) {
            for (PageChangeListener listener : this.pageListeners) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        }
    }

    private void dispatchPageSelected(int page) {
        if (this.pageListeners != null) {
            for (PageChangeListener listener : this.pageListeners) {
                // Pages outside 0 to itemCount-1 are dropped, and the check calls getAdapter(), so
                // an adapter must be set before scroll events reach listeners.
                if (listener != null && page >= 0 && page < getAdapter().getItemCount()) {
                    listener.onPageSelected(page);
                }
            }
        }
    }

    private void dispatchPageScrolled(int page, float pageOffset, int pageOffsetPix) {
        if (this.pageListeners != null) {
            for (PageChangeListener listener : this.pageListeners) {
                if (listener != null && page >= 0 && page < getAdapter().getItemCount()) {
                    listener.onPageScrolled(page, pageOffset, pageOffsetPix);
                }
            }
        }
    }

    public void addPageListener(PageChangeListener listener) {
        if (this.pageListeners == null) {
            this.pageListeners = new ArrayList<>();
        }
        // The same listener can be added twice and then gets each event twice.
        this.pageListeners.add(listener);
    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    /**
     * Uses the current width, so before layout the width is 0 and scrollOffset becomes 0. For
     * example, item 2 at width 1080 gives an offset of 2160. No onPageSelected is dispatched here.
     */
    public void setCurrentItem(int item) {
        this.currentItem = item;
        this.pageWidth = getWidth();
        this.scrollOffset = this.currentItem * this.pageWidth;
        scrollToPosition(this.currentItem);
    }

    int scrollOffset = 0;
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // A stop counts as settled only on an exact page boundary; offset 2160 with width 1080
            // leaves remainder 0 and selects the first visible item. Any other offset reports
            // state 2 again.
            if (newState == 0) {
                if (recyclerView.computeHorizontalScrollOffset() % PageRecycleView.this.pageWidth == 0) {
                    PageRecycleView.this.scrollOffset = recyclerView.computeHorizontalScrollOffset();
                    PageRecycleView.this.currentItem = PageRecycleView.this.layoutManager.findFirstVisibleItemPosition();
                    PageRecycleView.this.dispatchPageSelected(PageRecycleView.this.currentItem);
                    PageRecycleView.this.dispatchScrollState(0);
                    return;
                }
                PageRecycleView.this.dispatchScrollState(2);
            } else if (1 == newState) {
                // At drag start the width and offset are reread from the view, so the dx values
                // added up in onScrolled begin from the real position.
                PageRecycleView.this.pageWidth = recyclerView == null ? 0 : recyclerView.getWidth();
                PageRecycleView.this.scrollOffset = recyclerView != null ? recyclerView.computeHorizontalScrollOffset() : 0;
                PageRecycleView.this.currentItem = PageRecycleView.this.layoutManager.findFirstVisibleItemPosition();
                PageRecycleView.this.dispatchScrollState(1);
            } else if (2 == newState) {
                PageRecycleView.this.dispatchScrollState(2);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // A width of 0 is replaced by 1 so the division below cannot divide by zero.
            if (PageRecycleView.this.pageWidth <= 0) {
                PageRecycleView.this.pageWidth = recyclerView.getWidth() == 0 ? 1 : recyclerView.getWidth();
            }
            // Example: with width 1080, an offset of 1620 gives position 1, offsetPix 540 and a
            // positionOffset of 0.5.
            PageRecycleView.this.scrollOffset += dx;
            int position = PageRecycleView.this.scrollOffset / PageRecycleView.this.pageWidth;
            int offsetPix = PageRecycleView.this.scrollOffset - (PageRecycleView.this.pageWidth * position);
            PageRecycleView.this.dispatchPageScrolled(position, (float) ((1.0d * ((double) offsetPix)) / ((double) PageRecycleView.this.pageWidth)), offsetPix);
        }
    };
}
