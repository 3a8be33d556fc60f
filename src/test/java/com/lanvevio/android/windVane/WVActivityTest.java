/*
 * Starts a ShopServer for the app, opens the web page screen through ActivityRouter.openWebView
 * with a Banner that points at it, and builds WVActivity from the intent the router started. The
 * page's JsAppClient is taken from the WebView's registered JavaScript interfaces. It is asked for
 * the credential after each change to preferences, which shows it reads the value at call time
 * rather than when the page was made.
 */
package com.lanvevio.android.windVane;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.JsAppClient;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web page screen (WVActivity, opened by ActivityRouter.openWebView) gives its page the AppClient object. */
@RunWith(RobolectricTestRunner.class)
public class WVActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // AppDelegate.app and SecurityCenter are set up before any preference is written.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        // A new server for each test serves the page the banner links to, and its host and port go
        // into that link.
        server = ShopServer.startForApp();
        // Any user id left behind by an earlier test is removed before the page is opened.
        PreferenceUtils.removeUserId();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void pagesAppClientAnswersWithTheSignedInCredential() {
        Banner banner = new Banner();
        banner.setBannerLink("http://" + server.hostAndPort() + "/act/spring.html");
        Bundle extras = new Bundle();
        // openWebView reads the page link from the banner stored under this extra key.
        extras.putSerializable("intent_extra_small_banner", banner);
        ActivityRouter.openWebView(Robolectric.buildActivity(Activity.class).setup().get(), extras);
        // openWebView only starts an intent, so the screen is built afterwards by Robolectric from
        // that intent.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WVActivity page = Robolectric.buildActivity(WVActivity.class, open).setup().get();

        // The core view is the platform WebView inside the WindVane view, and the JavaScript
        // interface is registered on it.
        WebView web = page.getFragment().getWebView().getCoreView();
        JsAppClient appClient = (JsAppClient) shadowOf(web).getJavascriptInterface(JsAppClient.CLIENT_NAME);
        // An empty credential is tried first and then a real one, so the answer must follow
        // whatever value is stored each time.
        for (String credential : new String[]{"", "cred-7f3a"}) {
            PreferenceUtils.setUserCredentials(credential);
            assertEquals(credential, appClient.getUserInfo());
        }
    }
}
