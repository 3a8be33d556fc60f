/*
 * Walks the app by touch from its launch intent through the first-start dialog, each home tab, the
 * search page, an event product list and both sign-in pages, and builds each next screen from the
 * intent the last touch started. touch moves the walk forward and check inspects each screen.
 * Neither fails at once: both add lines to the shared faults list, so one run reports every screen
 * and the single assert at the end shows them all. reach presses through the real window and then
 * asks which view ended up pressed. idle pumps the main looper on wall-clock time so the server's
 * answers can arrive between steps.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app on a phone of 360 x 740 dp, walked by touch from the launcher: the privacy dialog, each tab of the
 * home screen, the search page, an event's product list and the sign-in pages. On each screen every shown control
 * has a size, lies on the screen (or in a list, pager or scroll view that brings it there) and takes a touch
 * on the part of it that shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PhoneScreenWalkTest {
    private final List<String> faults = new ArrayList<>();
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A static field, so it would otherwise still point at an earlier test's application;
        // Robolectric builds a new application for each test.
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        PreferenceUtils.putBoolean("k_privacy_protocal", false, true); // a first start, with the privacy dialog
        // Reached by name through reflection, so renaming mFinalCount in ActivityMng makes setUp
        // fail with NoSuchFieldException.
        Field started = ActivityMng.class.getDeclaredField("mFinalCount"); // a fresh app has started no activity
        started.setAccessible(true);
        started.setInt(ActivityMng.getInstance(), 0);
    }

    @After
    public void tearDown() throws Exception {
        // Waits for requests still under way before the server stops, so no answer comes back
        // after it or into a later test.
        RequestQueueIdle.await();
        BannerTimers.stopAll();
        server.stop();
    }

    @Test
    public void everyControlOnTheWayInTakesATouch() throws Exception {
        // Built from the launcher's intent for the package, as a tap on the app icon would start
        // it; setup runs the activity through create, start and resume.
        Activity welcome = Robolectric.buildActivity(WelComeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Cast to AlertDialog, so if the latest dialog is of another type this line throws
        // ClassCastException.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        View privacyWindow = privacy.getWindow().getDecorView();
        check("privacy dialog", privacyWindow);
        touch(privacyWindow, privacy.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(welcome.isFinishing());

        Activity home = open(HomeActivity.class);
        idle(1500);
        // Each tab is touched in the live home window, and the whole window is checked once the
        // tab has loaded. rl_main comes last, so the main page is the one showing when the search
        // box and the banner are touched next.
        for (int tab : new int[] {R.id.rl_sort, R.id.rl_day, R.id.rl_bag, R.id.rl_mine, R.id.rl_main}) {
            touch(home.getWindow().getDecorView(), home.findViewById(tab));
            idle(1000);
            // The screen is named after the tab's resource entry, for example "home tab rl_bag".
            check("home tab " + app.getResources().getResourceEntryName(tab), home.getWindow().getDecorView());
        }
        touch(home.getWindow().getDecorView(), home.findViewById(R.id.layout_search));
        check("search", open(SearchActivity.class).getWindow().getDecorView());
        // The tap target is the first shown ImageView inside the first shown HomePageBannerView;
        // both are found depth-first in child order.
        touch(home.getWindow().getDecorView(), firstShown(firstShown(home.getWindow().getDecorView(), com.lanvevio.android.view.HomePageBannerView.class), ImageView.class));
        Activity event = open(EventProductListActivity.class);
        idle(1000);
        check("event product list", event.getWindow().getDecorView());

        touch(home.getWindow().getDecorView(), home.findViewById(R.id.rl_mine));
        touch(home.getWindow().getDecorView(), home.findViewById(R.id.login_img));
        Activity byCode = open(UserLoginByPhoneValidationCodeActivity.class);
        check("sign-in by code", byCode.getWindow().getDecorView());
        touch(byCode.getWindow().getDecorView(), byCode.findViewById(R.id.tv_login_by_other_method));
        check("sign-in by account", open(UserLoginByAccountActivity.class).getWindow().getDecorView());

        // Comparing the joined list with an empty text makes a failing run print every recorded
        // control, one per line.
        assertEquals("controls that are 0 px, off the screen or out of a touch's reach", "", String.join("\n", faults));
    }

    /** The screen the last touch started, opened from its intent, with the server's answers in. */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        // Polls up to 300 rounds of at least 10 ms each, about 3 s, since a screen may start only
        // after a server answer. getNextStartedActivity removes the intent it returns, so each
        // started screen is taken once.
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("nothing started " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        // Gives the new screen 800 ms for its first server answers before it is checked or
        // touched.
        idle(800);
        return shown;
    }

    /** A finger down and up on the control, as a person taps it; a control out of reach is recorded, and clicked to go on. */
    private void touch(View window, View control) throws Exception {
        Rect shown = new Rect();
        // getGlobalVisibleRect fills shown with the visible part of the control and returns false
        // when none of it shows. In that case no finger can reach the control, and it is clicked
        // directly so the walk can go on.
        if (!control.getGlobalVisibleRect(shown) || !reach(window, control, shown, true)) {
            faults.add(name(control) + " does not take the touch that leads on");
            control.performClick();
        }
        idle(300);
    }

    /** Every shown control of the window: not 0 px, on the screen, and reached by a finger on the part of it that shows. */
    private void check(String screen, View window) {
        for (View control : controls(window, new ArrayList<>())) {
            String name = screen + ": " + name(control);
            Rect shown = new Rect();
            boolean visible = control.getGlobalVisibleRect(shown);
            // Zero size is tested first, since a 0 px control has no area to place or touch. The
            // bounds 1080 and 2220 are the screen in px: 360 x 740 dp times xxhdpi's factor of 3.
            // A control clipped smaller than its own width or height counts as off the screen
            // unless it lies in a scrolling parent.
            if (control.getWidth() == 0 || control.getHeight() == 0) {
                faults.add(name + " is " + control.getWidth() + "x" + control.getHeight() + " px");
            } else if (!scrolls(control) && (!visible || shown.width() < control.getWidth() || shown.height() < control.getHeight()
                    || shown.right > 1080 || shown.bottom > 2220)) {
                faults.add(name + " lies off the screen at " + shown.toShortString());
            } else if (visible && control.isClickable() && control.isEnabled() && !reach(window, control, shown, false)) {
                faults.add(name + " does not take a touch where it shows, " + shown.toShortString());
            }
        }
    }

    /**
     * Lists depth-first every view under view that is clickable or has a click listener. A hidden
     * view's whole subtree is skipped. An AdapterView is left out itself, but its item views are
     * still walked.
     */
    private static List<View> controls(View view, List<View> found) {
        if (!view.isShown()) return found;
        if ((view.isClickable() || view.hasOnClickListeners()) && !(view instanceof AdapterView)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) controls(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Inside a list, pager or scroll view, which brings the control onto the screen. */
    private static boolean scrolls(View control) {
        for (Object p = control.getParent(); p instanceof View; p = ((View) p).getParent()) {
            // Each of these scrolls a clipped child into view, so its clipping is not counted
            // against it.
            if (p instanceof AbsListView || p instanceof RecyclerView || p instanceof ViewPager
                    || p instanceof ScrollView || p instanceof HorizontalScrollView
                    || p instanceof android.support.v4.widget.NestedScrollView) return true;
        }
        return false;
    }

    /**
     * A finger down on the shown part of the control presses it (and lifts there, for a tap) (or a control inside it, or the control it lies in):
     * at its centre, or lower down where a bar lies over its top.
     */
    private static boolean reach(View window, View control, Rect shown, boolean tap) {
        // Tries three heights on the vertical centre line: the centre, then three quarters and
        // seven eighths of the way down. For a shown rect from y 100 to 300 these are 200, 250 and
        // 275.
        for (int y : new int[] {shown.centerY(), shown.bottom - shown.height() / 4, shown.bottom - shown.height() / 8}) {
            dispatch(window, shown.centerX(), y, MotionEvent.ACTION_DOWN);
            // A view inside a scrolling container sets itself pressed only after the tap timeout,
            // so the looper runs 20 ms past that timeout before the press is looked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 20));
            View pressed = pressed(window);
            // The press counts when the pressed view is the control, one of its descendants or one
            // of its ancestors. A touch may be handled by a child or by the row the control lies
            // in.
            boolean reached = pressed != null && (inside(pressed, control) || inside(control, pressed));
            // An up after a reached down completes a tap. Otherwise a cancel clears the press
            // without a click and leaves the screen as it was for the next try.
            dispatch(window, shown.centerX(), y, reached && tap ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL);
            if (reached) return true;
        }
        return false;
    }

    private static void dispatch(View window, int x, int y, int action) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Searches the children before the view itself, so the innermost pressed view, first in child
     * order, is returned; null when nothing is pressed.
     */
    private static View pressed(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = pressed(((ViewGroup) view).getChildAt(i));
                if (inner != null) return inner;
            }
        }
        return view.isPressed() ? view : null;
    }

    private static boolean inside(View view, View ancestor) {
        for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    private static View firstShown(View view, Class<? extends View> type) {
        if (type.isInstance(view) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstShown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String name(View view) {
        // Walks up to the nearest view whose id has a resource name. The result is "#login_img"
        // for the control itself, or "ImageView in #layout_search" for an unnamed child.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getId() != View.NO_ID) {
                try {
                    return (v == view ? "#" : view.getClass().getSimpleName() + " in #") + v.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException generated) {
                    // no resource name: look further up
                }
            }
        }
        return view.getClass().getSimpleName();
    }

    private static void idle(long millis) throws InterruptedException {
        // Runs on wall-clock time rather than Robolectric's clock, so the server's threads can
        // post answers. Each round runs what the main looper has queued, then sleeps 10 ms; a zero
        // wait runs no round.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
