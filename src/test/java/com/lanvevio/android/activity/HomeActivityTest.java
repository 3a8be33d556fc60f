package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lanvevio.android.R;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.view.BannerTimers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The page's requests and its banner pagers' timers would go on into later tests: wait for the one, stop the other. */
    @After
    public void tearDown() throws Exception {
        RequestQueueIdle.await();
        BannerTimers.stopAll();
    }

    /**
     * Opened by its route, the home page shows the main tab's HomePageNew. Back only warns the
     * first time; a second back within two seconds closes the app.
     */
    @Test
    public void showsTheMainTabAndNeedsTwoBacksToExit() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof HomePageNew);

        // The two-second exit window starts when the page opens (wall clock).
        Thread.sleep(2100);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出星悦购", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
