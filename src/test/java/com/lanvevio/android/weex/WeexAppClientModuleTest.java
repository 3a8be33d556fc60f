/*
 * Calls the appClient Weex module by name through WXSDKEngine.callModuleMethod on a WXSDKInstance,
 * and checks what reaches the app: returned values, started activities and calendar inserts. setUp
 * prepares the app context, SecurityCenter, a fresh page and a cleared ClickThrottle. goTo drops
 * taps that come too close together, and the throttle's last time is a static field that outlives
 * each test.
 */
package com.lanvevio.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import com.lanvevio.android.activity.MgmShareListCreateActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A Weex page's call of the "appClient" module by name reaches WeexHybridBridge through the module that
 * the app's start (GlamourApplication → AppInitializer → AppSdkInitializer.initAliWeex) registered.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexAppClientModuleTest {
    private WXSDKInstance page;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test builds its own WXSDKInstance on a fresh activity, and all module calls run
        // against it.
        page = new WXSDKInstance(activity);
        waitPastClickThrottle();
    }

    /** goTo ignores a tap within 3 s of the last one (ClickThrottle, real time): forget the last tap. */
    private static void waitPastClickThrottle() {
        try {
            // The field is reached by reflection and made accessible. Passing null to setLong
            // works because lastTime is static.
            Field lastTime = ClickThrottle.class.getDeclaredField("lastTime");
            lastTime.setAccessible(true);
            // Setting lastTime to 0 puts the last tap far in the past, so the next goTo is not
            // throttled.
            lastTime.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field fails the test at once, rather than leaving the throttle
            // armed.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pageReadsTheSignedInUsersCredentials() {
        PreferenceUtils.setUserCredentials("cred-42");
        // getUserInfo returns the stored credential as it is.
        assertEquals("cred-42", WXSDKEngine.callModuleMethod(page, "appClient", "getUserInfo"));
        @SuppressWarnings("unchecked")
        Map<String, String> info = (Map<String, String>) WXSDKEngine.callModuleMethod(page, "appClient", "isMeiApp");
        assertEquals("android", info.get("os"));
    }

    @Test
    public void goToShareListOpensItWithTheBackPagesListId() {
        // topage 11 must open the share-list screen, and the list id is taken from the listId
        // query parameter of backpage.
        WXSDKEngine.callModuleMethod(page, "appClient", "goTo",
                "{\"topage\":11,\"backpage\":\"https://m.shop.test/buyer/list?from=app&listId=L9\"}");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmShareListCreateActivity.class.getName(), started.getComponent().getClassName());
        // The extra falls back to 0 here, so a missing list type fails rather than passing by
        // chance.
        assertEquals(4, started.getIntExtra("intent_extra_buyer_list_type", 0));
        assertEquals("L9", started.getStringExtra("intent_extra_buyer_list_id"));
        // goTo also keeps backpage, which getBackPage then returns unchanged.
        assertEquals("https://m.shop.test/buyer/list?from=app&listId=L9", WXSDKEngine.callModuleMethod(page, "appClient", "getBackPage"));
    }

    @Test
    public void goToUnknownPageOpensNothing() {
        // An unknown topage and a body that is not JSON must both start nothing. The throttle is
        // cleared between them, so the second call is judged on its content and not skipped as a
        // repeat tap.
        WXSDKEngine.callModuleMethod(page, "appClient", "goTo", "{\"topage\":99}");
        waitPastClickThrottle();
        WXSDKEngine.callModuleMethod(page, "appClient", "goTo", "not json");
        // getNextStartedActivity gives null when no activity has been started, so one null covers
        // both calls.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A page subscribes a sale whose times carry a decimal part: the calendar event starts when the sale does. */
    @Test
    public void subscribeEventWithDecimalTimesAddsTheCalendarEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // Both calendar permissions are granted, so the module goes on to query calendars and
        // insert the event.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // the phone's calendar already has the app's account, id 1
        shadowOf(app.getContentResolver()).setCursor(Uri.parse("content://com.android.calendar/calendars"), new BaseCursor() {
            // The stub reports one row, maps every column name to index 0 and answers every int
            // read with 1, so any calendar id read from it is 1.
            @Override public int getCount() { return 1; }
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public int getInt(int column) { return 1; }
            @Override public void close() { }
        });
        // beginDate and endDate are strings ending in a .0 fraction, which the module must turn
        // into whole millisecond values.
        WXSDKEngine.callModuleMethod(page, "appClient", "subscribeEvent",
                "{\"beginDate\":\"1893456000000.0\",\"endDate\":\"1893459600000.0\",\"title\":\"春季上新\",\"tips\":\"开抢\"}");
        // The first insert recorded on the content resolver is the event, and its values are read
        // back.
        ContentValues event = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("春季上新", event.getAsString(CalendarContract.Events.TITLE));
        // DTSTART must be beginDate without its fraction: "1893456000000.0" becomes
        // 1893456000000L.
        assertEquals(1893456000000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
    }
}
