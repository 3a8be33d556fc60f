/*
 * Opens HomePageLandingActivity with an explicit intent from a blank activity and checks that its
 * guide image shows and that a click on it finishes the page.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home page's one-time guide (HomePage.startLandingPage builds its intent; nothing calls that now): a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLandingActivityTest {

    @Test
    public void showsTheGuideImageAndATapClosesIt() {
        // Set before the page is built so that it holds this test's Robolectric application.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageLandingActivity page = Robolectric.buildActivity(HomePageLandingActivity.class,
                new Intent(home, HomePageLandingActivity.class)).setup().get();
        View guide = page.findViewById(R.id.iv_landing);
        assertEquals(View.VISIBLE, guide.getVisibility());

        guide.performClick();
        // isFinishing turns true as soon as finish is called, so the check needs no further
        // lifecycle steps.
        assertTrue(page.isFinishing());
    }
}
