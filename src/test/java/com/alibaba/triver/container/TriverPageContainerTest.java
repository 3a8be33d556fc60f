/*
 * Builds a TriverPageContainer for a page whose start params set pullRefresh to true and gives it
 * a plain render view. The test then turns pull-down off and on again with setCanPullDown. Finally
 * it drags the TriverSwipeRefreshLayout that wraps the view and checks that the layout is
 * refreshing after release.
 */
package com.alibaba.triver.container;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mini-app page's content container: the page's view inside a layout that can be pulled down. */
@RunWith(RobolectricTestRunner.class)
public class TriverPageContainerTest {

    /**
     * Sends the event straight to the view's onTouchEvent at x 100, with no dispatch or
     * interception by parents, and recycles it afterwards.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void refreshPageRefreshesOnAPullAgainAfterPullDownIsTurnedOffAndOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putBoolean("pullRefresh", true);
        App app = new AppNode("3000000031", "https://m.example.com/index.html", params, null);
        Page page = new PageNode(app, "https://m.example.com/index.html", params);
        TriverPageContainer container = new TriverPageContainer(activity, app);
        container.attachPage(page);
        container.addRenderView(new View(activity));
        // The refresh layout is taken as the container view's first child; the cast throws if
        // addRenderView puts anything else there.
        TriverSwipeRefreshLayout layout = (TriverSwipeRefreshLayout) container.getView().getChildAt(0);

        container.setCanPullDown(false, page);
        container.setCanPullDown(true, page);
        // A drag from y 0 down to y 1000, released at its far end, all on the refresh layout
        // itself.
        touch(layout, MotionEvent.ACTION_DOWN, 0);
        touch(layout, MotionEvent.ACTION_MOVE, 1000);
        touch(layout, MotionEvent.ACTION_UP, 1000);

        assertTrue(layout.isRefreshing());
    }
}
