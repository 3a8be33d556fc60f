/*
 * Hosts a WVFragment in a FragmentActivity, feeds hybrid URLs to its WindVane web view client and
 * checks the JavaScript answer and any change of screen. setUp must run before call: it sets the
 * app context and SecurityCenter, clears any stored user id, commits the fragment at once and
 * drains the main looper, so that the web view and its client exist.
 */
package com.lanvevio.android.windVane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A page shown by WVFragment (the WindVane web page of WVActivity) calls MeiJSBridge by name; the bridge
 * hands the action to the page's fragment (WVJsBridgeDispatch), whose answer reaches the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WVJsBridgeDispatchTest {
    private FragmentActivity activity;
    private WVFragment fragment;

    @Before
    public void setUp() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        // nobody signed in: an earlier test's signed-in user id, kept in the app's preferences, would be added to links
        PreferenceUtils.removeUserId();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle b = new Bundle();
        b.putString("url", "https://www.shop.example/act/spring.html");
        // true gives the page with a title bar. The last test makes a false one to show it does
        // not change this page's menu height.
        fragment = WVFragment.Companion.newInstance(b, true);
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String call(String url) {
        WVUCWebView webView = fragment.getWebView();
        // Returning true means the client took the URL as a bridge call and did not load it as a
        // page.
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, url));
        return shadowOf(webView.getCoreView()).getLastEvaluatedJavascript();
    }

    @Test
    public void appInfoComesBackToThePage() {
        String js = call("hybrid://MeiJSBridge:5/getAppInfo?{}");
        assertTrue(js, js.contains("WindVane.onSuccess(\"5\""));
        // The answer's JSON is carried inside a JavaScript string, so its quotes arrive
        // backslash-escaped in the evaluated script.
        assertTrue(js, js.contains("\\\"os\\\":\\\"android\\\""));
    }

    @Test
    public void baseOpenWindowGoesToTheFragmentAndOpensAWebPageScreen() {
        // Base's parameters are URL-encoded with Uri.encode, so the bridge must decode them before
        // it reads url.
        String js = call("hybrid://Base:8/openWindow?" + Uri.encode("{\"url\":\"https://elsewhere.test/next.html\"}"));
        assertTrue(js, js.contains("WindVane.onSuccess(\"8\""));
        // openWindow starts WVActivity through the application and carries the new URL as the
        // banner link.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WVActivity.class.getName(), started.getComponent().getClassName());
        Banner banner = (Banner) started.getSerializableExtra("intent_extra_small_banner");
        assertEquals("https://elsewhere.test/next.html", banner.getBannerLink());
    }

    @Test
    public void closePageFinishesTheScreen() {
        String js = call("hybrid://MeiJSBridge:6/closePage?{}");
        assertTrue(js, js.contains("WindVane.onSuccess(\"6\""));
        // closePage answers with success and also finishes the host activity.
        assertTrue(activity.isFinishing());
    }

    /** A page with the title bar (WVActivity's) keeps a zero menu height after a home tab's bar-less page is made. */
    @Test
    public void menuHeightStaysThisPagesAfterAnotherPageIsMade() {
        // A second fragment is created but never added. The shown fragment's bridge must still
        // answer with its own height.
        WVFragment.Companion.newInstance(new Bundle(), false);
        String js = call("hybrid://MeiJSBridge:7/getMenuHeight?{}");
        assertTrue(js, js.contains("WindVane.onSuccess(\"7\""));
        // The height arrives escaped inside the JSON string, and this page must report 0.
        assertTrue(js, js.contains("\\\"height\\\":0"));
    }
}
