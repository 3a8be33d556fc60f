/*
 * Tests the app's web pages: each one, opened with the extras its caller gives, loads the expected
 * address, and a tap or button there starts the expected next page. Robolectric's WebView only
 * records the loaded address, so core() reaches the system WebView and tests call its
 * WebViewClient by hand. Addresses point at the ShopServer started per test. setUp signs everyone
 * out so links and the cart bar behave as for a visitor; tearDown waits for queued requests, stops
 * the server and removes the hook the Taobao link test leaves on ActivityMng.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.ariver.RouterProxyImpl;
import com.lanvevio.android.R;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.h5.WebViewActivity;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.weex.WeexActivity;
import com.lanvevio.android.windVane.LiveTempWVActivity;
import com.lanvevio.shopserver.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's web pages: each loads its link, and what a person does there (a link, a button) goes where the code sends it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // nobody signed in: an earlier test's signed-in user id, kept in the app's preferences, would be added to links
        PreferenceUtils.removeUserId();
        PreferenceUtils.setUserCredentials("");
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        // RouterProxyImpl.openURL installs the picture-in-picture hook on the process-wide ActivityMng: take it off again.
        ActivityMng.getInstance().setTransform(null);
    }

    private String page(String path) {
        // Links go to the local server's host and port, so each page loads from this test's
        // server.
        return "http://" + server.hostAndPort() + path;
    }

    /** The system WebView that the app's web view (the UC WebView stand-in) hands on to. */
    private static WebView core(View view) {
        // A plain WebView is used as it is; any other view is cast to the UC WebView and its core
        // view returned, so passing a view of another kind fails with a cast error.
        return view instanceof WebView ? (WebView) view : ((com.uc.webview.export.WebView) view).getCoreView();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The member rules (from the 我的 page's VIP badge): the rule page loads; once loaded, its close button shows. */
    @Test
    public void vipRulesShowTheCloseButtonWhenLoaded() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_vip_rule_url", page("/vip/rule.html"));
        ActivityRouter.openVipRule(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        VipRuleActivity rules = Robolectric.buildActivity(VipRuleActivity.class, nextStarted()).setup().get();
        WebView web = core(rules.findViewById(R.id.vip_rule_web_view));
        assertEquals(page("/vip/rule.html"), shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView does not really load, so the page-finished callback is invoked
        // directly to trigger what the page does once loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, page("/vip/rule.html"));
        assertEquals(View.VISIBLE, rules.findViewById(R.id.iv_vip_close).getVisibility());
    }

    /** An event's special layout (the extras BaseEventProductListActivity gives): a phone link tapped in it dials. */
    @Test
    public void specialLayoutSendsATappedPhoneLinkToTheDialer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialLayoutWebViewActivity.class);
        intent.putExtra("intent_extra_is_special_layout", true);
        intent.putExtra("intent_extra_app_cover_picture", "");
        intent.putExtra("intent_extra_link_url", page("/event/1001/special.html"));
        intent.putExtra("intent_extra_title", "");
        SpecialLayoutWebViewActivity special = Robolectric.buildActivity(SpecialLayoutWebViewActivity.class, intent).setup().get();
        WebView web = core(special.findViewById(R.id.wbview));
        assertEquals(page("/event/1001/special.html"), shadowOf(web).getLastLoadedUrl());

        // true means the page took the tel: link itself rather than loading it, and the dialer
        // intent it started is read next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    /** The seven-days page: the like count comes from the caller; signed out, the cart bar asks to sign in first, then to the cart. */
    @Test
    public void sevenDaysCartBarAsksToSignInFirst() {
        SevenDaysWebView days = openSevenDays();
        assertEquals(page("/eventdays/1001.html"), shadowOf(core(days.findViewById(R.id.wbview))).getLastLoadedUrl());
        // The like count shown is the praiseCount extra, "12", not something the page fetches.
        assertEquals("12", ((TextView) days.findViewById(R.id.num)).getText().toString());

        // Signed out (see setUp), the cart bar opens the phone sign-in page and marks the shopping
        // cart as where to go after signing in.
        days.findViewById(R.id.lay_lin).performClick();
        Intent signIn = nextStarted();
        assertEquals(UserLoginByPhoneValidationCodeActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(BaseJaqActivity.LoginSuccessTarget.TYPE_SHOPPING_CART_ACTIVITY,
                signIn.getSerializableExtra("intent_extra_login_success_target"));
    }

    /** The seven-days page of event 1001, liked 12 times, as its caller opens it. */
    private SevenDaysWebView openSevenDays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SevenDaysWebView.class);
        intent.putExtra("linkurl", page("/eventdays/1001.html"));
        intent.putExtra("title", "七日好物");
        intent.putExtra("praiseCount", "12");
        intent.putExtra("id", "1001");
        return Robolectric.buildActivity(SevenDaysWebView.class, intent).setup().get();
    }

    /** A page sets its title (the bridge's updatePageTitle posts it): a title with a colon is shown whole. */
    @Test
    public void pageTitleWithAColonIsShownWhole() {
        SevenDaysWebView days = openSevenDays();

        // The posted string is the title prefix followed by the title; the shown text keeps
        // everything after the prefix, so "10:00 开抢" is not cut at its own colon.
        EventBus.getDefault().post("event_h5_update_title:10:00 开抢");
        assertEquals("10:00 开抢", ((TextView) days.findViewById(R.id.middleText)).getText().toString());
    }

    /** The brand's Weibo page (nothing opens it): it loads the brand's Weibo address. */
    @Test
    public void sinaPageLoadsTheBrandsWeibo() {
        SinaActivity sina = Robolectric.buildActivity(SinaActivity.class).setup().get();
        // The Weibo address is fixed in the page, not passed in by an intent.
        assertEquals("http://m.weibo.cn/u/1234567890", shadowOf(core(sina.findViewById(R.id.web))).getLastLoadedUrl());
    }

    /** The 360° view page (nothing opens it): its web fragment loads the given view. */
    @Test
    public void view360LoadsTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("intent_extra_360_url", page("/product/p1/360.html"));
        WebViewActivity view = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The 360° fragment is looked up by the tag "360f" that the activity adds it under.
        WVUCWebViewFragment fragment = (WVUCWebViewFragment) view.getSupportFragmentManager().findFragmentByTag("360f");
        assertEquals(page("/product/p1/360.html"), fragment.getWebView().getUrl());
    }

    /** A Weex page whose address is a plain web page shows it in a web fragment; share before the content arrives says to wait. */
    @Test
    public void weexPageFallsBackToTheWebAndShareWaits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class);
        intent.putExtra("intent_extra_weex_url", page("/activity/spring.html"));
        WeexActivity weex = Robolectric.buildActivity(WeexActivity.class, intent).setup().get();
        // Lets work the activity posted during setup run, so the fallback fragment is in the
        // container before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment shown = weex.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fallback web fragment gets the Weex address unchanged as its link extra.
        assertEquals(page("/activity/spring.html"), shown.getArguments().getString("intent_extra_link_url"));

        // The share item is selected directly; with no share content loaded yet the page only
        // shows the wait toast.
        weex.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_share));
        assertEquals("正在加载分享内容 请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** A mini-app's Taobao click link opens the hidden live page, which closes itself after five seconds. */
    @Test
    public void taobaoClickLinkOpensTheHiddenLivePage() {
        Activity miniApp = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the caller and the address are given; the other arguments are null.
        new RouterProxyImpl().openURL(miniApp, null, "https://s.click.taobao.com/t?e=abc", null, null);
        Intent open = nextStarted();
        assertEquals(LiveTempWVActivity.class.getName(), open.getComponent().getClassName());
        // The clicked address reaches the live page wrapped as a Banner's link.
        assertEquals("https://s.click.taobao.com/t?e=abc", ((Banner) open.getSerializableExtra("intent_extra_small_banner")).getBannerLink());

        LiveTempWVActivity live = Robolectric.buildActivity(LiveTempWVActivity.class, open).setup().get();
        // The container is INVISIBLE, so the live page opens without showing its content.
        assertEquals(View.INVISIBLE, live.findViewById(R.id.fragment_container).getVisibility());
        // Advancing the main looper's clock by five seconds runs the page's delayed close, after
        // which it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(live.isFinishing());
    }
}
