/*
 * Builds deep-link URIs the way a sender would, passes them to UriRouter.handleDeepLink from a
 * bare launcher activity, and reads the activity it started. openLink base64-encodes the target
 * URL without line wraps, then URL-encodes the result into the url query parameter, so the router
 * has to undo both layers. Each test starts signed out with the security component initialised.
 */
package com.lanvevio.android.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.h5.WebViewForMgmActivity;
import com.lanvevio.android.security.SecurityCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A deep link "scheme://open?url=<base64 url>" that the launcher receives goes to UriRouter.handleDeepLink
 * (WelComeActivity.navigateToNext): a page no native screen claims opens in the web page screen; a link
 * without a usable url opens the home screen with the launcher's small banners.
 */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {
    private Activity launcher;

    @Before
    public void setUp() {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        PreferenceUtils.removeUserId();
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Uri openLink(String url) throws Exception {
        // NO_WRAP keeps the base64 on one line, since a wrapped encoding would put newlines into
        // the query value.
        String b64 = Base64.encodeToString(url.getBytes("utf-8"), Base64.NO_WRAP);
        // URL-encoding turns the base64 characters '+', '/' and '=' into percent escapes, so a
        // query parser does not read '+' as a space.
        return Uri.parse("lanvevio://open?url=" + URLEncoder.encode(b64, "utf-8"));
    }

    @Test
    public void pageNoScreenClaimsOpensInTheWebPageScreen() throws Exception {
        UriRouter.handleDeepLink(launcher, openLink("https://elsewhere.test/promo.html"), null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewForMgmActivity.class.getName(), started.getComponent().getClassName());
        // The target URL reaches the web page screen in this extra exactly as it was before
        // encoding.
        assertEquals("https://elsewhere.test/promo.html", started.getStringExtra("intent_extra_mgm_url"));
    }

    /** A Chinese title makes a '+' in the link's base64 (sent as %2B); the page still opens as given. */
    @Test
    public void pageWhoseBase64HoldsAPlusOpensUnchanged() throws Exception {
        UriRouter.handleDeepLink(launcher, openLink("https://elsewhere.test/promo.html?title=女装"), null);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebViewForMgmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://elsewhere.test/promo.html?title=女装", started.getStringExtra("intent_extra_mgm_url"));
    }

    @Test
    public void linkWithoutUrlOpensHomeWithTheBanners() {
        List<Banner> banners = new ArrayList<>();
        banners.add(new Banner());
        // A link with no url parameter at all takes the home-screen branch, and the banners list
        // is passed on as an extra.
        UriRouter.handleDeepLink(launcher, Uri.parse("lanvevio://open"), banners);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // The extra is read back as a Serializable list, and its size shows that the one banner
        // came through.
        assertEquals(1, ((List<?>) started.getSerializableExtra("intent_extra_small_banners")).size());
    }
}
