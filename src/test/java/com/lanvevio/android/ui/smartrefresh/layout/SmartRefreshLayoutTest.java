/*
 * Drives SmartRefreshLayout with synthetic touch gestures on a 480 by 800 layout holding a
 * ListView, and records listener calls in a list to check when refresh and load-more fire. setUp
 * builds the layout in code, calls onFinishInflate as inflation would, then measures and lays it
 * out so drags have real sizes to work against. drag() sends a down, two moves and an up at a
 * fixed x. The tests then read the layout's state and the calls list.
 */
package com.lanvevio.android.ui.smartrefresh.layout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lanvevio.android.ui.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {

    private SmartRefreshLayout layout;
    /**
     * Each listener appends its name, so both the count and the order of callbacks can be
     * asserted, even as one string.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRefreshLayout(activity);
        layout.addView(new ListView(activity));
        // Called by hand because the layout is not inflated from XML, and after addView so the
        // ListView is already a child when it runs.
        layout.onFinishInflate();
        layout.setOnRefreshListener(refreshLayout -> calls.add("refresh"));
        layout.setOnLoadMoreListener(refreshLayout -> calls.add("loadMore"));
        // Exact sizes give the pull distances in the tests something fixed to be measured against.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        // All events share one down time and advance 10 ms per step; the midpoint move splits the
        // drag in two, for example 100 to 500 passes through 300.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** A long pull down refreshes once, and a second pull while refreshing does nothing. */
    @Test
    public void pullDownRefreshesUntilFinished() {
        // A 400 px pull down from the top of an empty list is long enough to start a refresh.
        drag(100, 500);
        assertEquals(RefreshState.Refreshing, layout.getState());
        // A second pull while refreshing must not add a call, so the list stays at one entry.
        drag(100, 500);
        assertEquals(1, calls.size());

        layout.finishRefresh();
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0f);
    }

    /** A short pull does not reach the trigger distance. */
    @Test
    public void shortPullDoesNotRefresh() {
        // An 80 px pull stays below the trigger distance, so the state stays None and no listener
        // runs.
        drag(100, 180);
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(0, calls.size());
    }

    /** Pulling up loads more, unless there is no more data. */
    @Test
    public void pullUpLoadsMoreUntilNoMoreData() {
        // A 500 px pull upward triggers load more exactly once.
        drag(600, 100);
        assertEquals("[loadMore]", calls.toString());
        // Ends the first load so the next pull starts from a settled state.
        layout.finishLoadMore();

        // Once no more data is set, the same upward pull leaves the calls unchanged and the state
        // None.
        layout.setNoMoreData(true);
        drag(600, 100);
        assertEquals("[loadMore]", calls.toString());
        assertEquals(RefreshState.None, layout.getState());
    }
}
