/*
 * Checks the page-visibility callbacks of AbstractBaseFragment through TabPage, a minimal subclass
 * that records every onPageVisible and onPageHidden in order. Each test adds TabPages to a frame
 * in a bare FragmentActivity, then either runs a hide/show transaction or pauses the activity. It
 * checks both the recorded events and getLifeCycleManager().getPageVisible().
 */
package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentVisibilityManagerTest {

    /** A tab page as the home tabs are: it only records what the visibility manager tells it. */
    public static class TabPage extends AbstractBaseFragment {
        /**
         * Kept in call order; the tests compare its toString, for example "[visible, hidden]".
         */
        final List<String> events = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare view is enough, because the page has no content of its own.
            return new View(getContext());
        }

        @Override
        public void onPageVisible() {
            // The base class runs first, so the event is recorded after the base call returns.
            super.onPageVisible();
            events.add("visible");
        }

        @Override
        public void onPageHidden() {
            super.onPageHidden();
            events.add("hidden");
        }

        /**
         * The remaining hooks are left empty so that only the visibility events are observable.
         */
        @Override protected void onPageStart() { }
        @Override protected void onPageDestroy() { }
        @Override protected void onPagePause() { }
        @Override protected void onPageResume() { }
        @Override protected void beforeInitView() { }
        @Override protected void getIntent(Bundle intent) { }
        @Override protected void initView() { }
        @Override protected void setViewStatus() { }
        @Override public String getFragmentTag() { return "TabPage"; }
        @Override public void refreshFragment() { }
    }

    /** Switching tabs by hide/show, as the home page does, hides the old page and shows the new one. */
    @Test
    public void switchingTabsHidesTheOldPageAndShowsTheNewOne() {
        // visible() attaches the activity's window, so added fragments count as on screen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FrameLayout content = new FrameLayout(activity);
        // The generated id gives both transactions a container they can target.
        content.setId(View.generateViewId());
        activity.setContentView(content);

        TabPage main = new TabPage();
        TabPage sort = new TabPage();
        // commitNow applies the adds and the hide at once, so sort starts out hidden without first
        // being shown.
        activity.getSupportFragmentManager().beginTransaction()
                .add(content.getId(), main).add(content.getId(), sort).hide(sort).commitNow();
        // Runs any work posted to the main thread before the first visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(true, main.getLifeCycleManager().getPageVisible());
        assertEquals(false, sort.getLifeCycleManager().getPageVisible());

        activity.getSupportFragmentManager().beginTransaction().hide(main).show(sort).commitNow();
        // main was shown once at the start and then hidden by this switch. sort's hidden start
        // recorded nothing, so its only event is this show.
        assertEquals("[visible, hidden]", main.events.toString());
        assertEquals("[visible]", sort.events.toString());
    }

    /** A page whose activity pauses is no longer on screen. */
    @Test
    public void pausingTheActivityHidesTheShownPage() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        FragmentActivity activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        content.setId(View.generateViewId());
        activity.setContentView(content);
        TabPage main = new TabPage();
        activity.getSupportFragmentManager().beginTransaction().add(content.getId(), main).commitNow();

        // No transaction takes place; the pause alone has to turn the shown page hidden.
        controller.pause();
        assertEquals(false, main.getLifeCycleManager().getPageVisible());
        assertEquals("[visible, hidden]", main.events.toString());
    }
}
