/*
 * Drives a sticky header from list scrolling. On every list scroll it measures, in window
 * coordinates, how far the sticky view sits below the bottom edge of the top view. It then
 * switches between the sticky view and its placeholder and reports progress to a
 * HeaderProgressListener. It also tells a ScrollEdgeListener whether the first list item is
 * visible. The three views must be set through the setters before any of this happens, and touch
 * events go to a gesture detector that only logs scrolls.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvevio.android.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ScrollHeaderController  implements GestureDetector.OnGestureListener ,View.OnTouchListener, AbsListView.OnScrollListener, PullToRefreshListView.c {

    /**
     * Distance in pixels below the top view over which progress is reported; 400 unless changed
     * through the setter.
     */
    protected int scrollThreshold = 400;
    private GestureDetector gestureDetector;
    private Context context;
    private View topView;
    private View stickyView;
    private View placeholderView;
    private ListView listView;
    private HeaderProgressListener progressListener;
    private ScrollEdgeListener scrollListener;

    public ScrollHeaderController(Context context) {
        this.context  =context;
        gestureDetector =new GestureDetector(context, this);
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public void setStickyView(View stickyView) {
        this.stickyView = stickyView;
    }

    public void setPlaceholderView(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setProgressListener(HeaderProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setScrollListener(ScrollEdgeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScrollThreshold(int scrollThreshold) {
        this.scrollThreshold = scrollThreshold;
    }

    /**
     * Returns early until all three views are set. Example with threshold 400: a distance of 100
     * reports progress 0.25, a distance of 0 or less shows the placeholder, and 400 or more
     * reports the header hidden.
     */
    private void updateViewState() {
        if (stickyView == null || placeholderView == null || topView == null) {
            return;
        }

        int[] stickyLocation = new int[2];
        int[] placeholderLocation = new int[2];
        int[] topLocation = new int[2];

        stickyView.getLocationInWindow(stickyLocation);
        placeholderView.getLocationInWindow(placeholderLocation);
        topView.getLocationInWindow(topLocation);

        // Window y of the top view's bottom edge; length is how far the sticky view's top lies
        // below it.
        int upLength = topLocation[1] + topView.getHeight();

        int length = stickyLocation[1] - upLength;


        if (length <= 0) {
            // hide stickyView when length <= 0
            placeholderView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the sticky view's layout space while the placeholder stands in for
            // it.
            stickyView.setVisibility(View.INVISIBLE);

            if (progressListener != null) {
                progressListener.onHeaderShown();
            }
        } else if (length < scrollThreshold) {
            // show stickyView and report progress when length < scrollThreshold
            stickyView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);

            if (progressListener != null) {
               progressListener.onHeaderProgress(length / (float) scrollThreshold);
            }
        } else {
            // show stickyView when length >= scrollThreshold
            stickyView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);

            if (progressListener != null) {
                progressListener.onHeaderHidden();
            }
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the view still handles its own touches and
     * scrolling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateViewState();

        if (scrollListener != null) {
            // Reports top whenever item 0 is at least partly visible, even when it is scrolled
            // partway off screen.
            if (absListView.getFirstVisiblePosition() == 0) {
                scrollListener.onScrollTop();
            } else {
               scrollListener.onScrollAway();
            }
        }
    }


    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }


    /**
     * Gesture scrolls are only logged and not consumed; header state follows the list scroll
     * callback instead.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger.getInstance().error("EventProductController", "onScroll");

        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Empty body: nothing is drawn on the canvas.
     */
    @Override
    public void a(Canvas canvas) {

    }

    /**
     * onHeaderShown fires once the sticky view has reached the top view. onHeaderProgress fires
     * while it is within the threshold, with a value between 0 and 1. onHeaderHidden fires when it
     * is at least the threshold away.
     */
    public interface HeaderProgressListener {

        void onHeaderShown();

        void onHeaderProgress(float progress);

        void onHeaderHidden();
    }


    public interface ScrollEdgeListener{
        void onScrollTop();
        void onScrollAway();
    }

}
