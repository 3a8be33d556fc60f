/*
 * Checks which links UrlDispatcher.dispatchUrl claims when called from a bare host activity: a
 * true answer must come with a started activity, and a false one with none. setUp sets the
 * application, initialises the security component before any preference read, and removes the user
 * id, so every test begins as a guest. Individual tests then change connectivity or the stored
 * user id to pick a branch.
 */
package com.lanvevio.android.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvevio.android.activity.NetWorkActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A link tapped in the app's web pages goes to UrlDispatcher.dispatchUrl, which opens the native screen
 * that claims it, or answers false so that the page opens it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlDispatcherTest {
    private Application app;
    private Activity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        // A bare activity is the context the dispatcher starts screens from; those starts are
        // recorded on the application's shadow.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Removing the user id makes each test begin as a guest; the signed-in test stores one
        // again.
        PreferenceUtils.removeUserId();
    }

    @Test
    public void memberPageOfAGuestOfflineOpensTheNetworkPage() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Being a guest and offline together leads to the network screen instead of the member
        // page.
        assertTrue(UrlDispatcher.dispatchUrl(page, "https://www.shop.example/member/benefits.html"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NetWorkActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void memberPageOfASignedInUserIsLeftToThePage() {
        // A stored user id makes the dispatcher treat the user as signed in, so the member link is
        // not claimed.
        PreferenceUtils.putString("user_id", "1001", true);
        assertFalse(UrlDispatcher.dispatchUrl(page, "https://www.shop.example/member/benefits.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void phoneLinkGoesToTheSystemDialer() {
        assertTrue(UrlDispatcher.dispatchUrl(page, "tel:4008001234"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:4008001234", started.getDataString());
    }

    @Test
    public void apkLinkGoesToTheSystemButNotWithAQuery() {
        assertTrue(UrlDispatcher.dispatchUrl(page, "https://dl.shop.example/app/shop-5.2.apk"));
        assertEquals("https://dl.shop.example/app/shop-5.2.apk", shadowOf(app).getNextStartedActivity().getDataString());
        // The same link with a query string is not claimed, so the apk check looks at how the
        // whole URL ends, not at its path alone.
        assertFalse(UrlDispatcher.dispatchUrl(page, "https://dl.shop.example/app/shop-5.2.apk?v=2"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void foreignPageIsNotClaimed() {
        assertFalse(UrlDispatcher.dispatchUrl(page, "https://elsewhere.test/about.html"));
        // An empty string is not claimed either and starts nothing.
        assertFalse(UrlDispatcher.dispatchUrl(page, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void siloLinkWithoutASiloTabIsLeftToThePage() {
        // No screen is started, so the page keeps the link and opens it itself.
        assertFalse(UrlDispatcher.dispatchUrl(page, "https://www.shop.example/silo/lafayette"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
