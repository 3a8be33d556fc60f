/*
 * Drives HomeActivity's Mine tab against a local ShopServer, checking what PersonCenterFragment's
 * list shows and where its rows lead, for a signed-out user and a signed-in one. Robolectric only
 * records started activities, so each step reads the next started intent and builds or inspects it
 * by hand. shown, nextStarted and openedWebPage poll through MerchandiseActivityTest.waitFor: for
 * a view to show a text, for a started intent, and for a clicked view to open WVActivity, whose
 * banner link they return. tearDown drains requests and stops banner timers before stopping the
 * server.
 */
package com.lanvevio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseJaqActivity;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.MemberLevelActivity;
import com.lanvevio.android.activity.MerchandiseActivityTest;
import com.lanvevio.android.activity.UserLoginByPhoneValidationCodeActivity;
import com.lanvevio.android.activity.WelComeActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.android.windVane.WVActivity;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Mine tab: HomeActivity's tab bar opens the person center that PersonalService gives; a
 * signed-out user who taps 待付款 is sent to the phone login, which returns to the order list.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterFragmentTest {
    private ShopServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        BannerTimers.stopAll();
        server.stop();
    }

    @Test
    public void signedOutOrderTapOpensPhoneLoginBoundForTheOrderList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        Intent next = shadowOf(app).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs the home's posted startup work before the tab bar is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // The Mine entry of the tab bar swaps fl_content to the person center.
        home.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof PersonCenterFragment);

        RecyclerView list = home.findViewById(R.id.recyclerView);
        View waitForPay = null;
        // Up to 1200 rounds of 10 ms, about 12 s, for the order row to be bound into the recycler.
        for (int i = 0; i < 1200 && waitForPay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            waitForPay = list.findViewById(R.id.glamour_waiting_for_pay_layout);
            Thread.sleep(10);
        }
        assertNotNull(waitForPay);
        waitForPay.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Signed out, the tap starts the phone login instead of the order list, and the target
        // extra carries where to go after a successful login.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginByPhoneValidationCodeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(BaseJaqActivity.LoginSuccessTarget.TYPE_ORDER_LIST,
                login.getSerializableExtra("intent_extra_login_success_target"));
    }

    /** The view of this id in the list once it shows this text. */
    private static TextView shown(RecyclerView list, int id, String text) throws Exception {
        // A one-element array, because the lambda can only write through an effectively final
        // reference.
        TextView[] view = new TextView[1];
        MerchandiseActivityTest.waitFor(() -> {
            view[0] = list.findViewById(id);
            return view[0] != null && text.equals(view[0].getText().toString());
        });
        // Asserts the text again, giving null when no view was found, so a mismatch reports both
        // the expected and the actual value.
        assertEquals(text, view[0] == null ? null : view[0].getText().toString());
        return view[0];
    }

    private Intent nextStarted() throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the one that ended the wait.
        MerchandiseActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private String openedWebPage(View view) throws Exception {
        view.performClick();
        Intent page = nextStarted();
        assertEquals(WVActivity.class.getName(), page.getComponent().getClassName());
        // The page's address travels as the link of a Banner extra.
        return ((Banner) page.getSerializableExtra("intent_extra_small_banner")).getBannerLink();
    }

    /** Signed in, the Mine tab's head row shows the user's card; the card, 魅币中心 and 会员权益 open the server's pages. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void signedInHeadRowShowsTheCardAndItsPagesOpenInTheWebView() throws Exception {
        // Signs in as the seeded user u1 with a fresh credential from the server's state.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // a first start: the app's preferences outlive earlier tests in this JVM, the privacy consent with them
        PreferenceUtils.putBoolean("k_privacy_protocal", false, true);
        // Starting from the launcher intent goes through WelComeActivity, whose privacy dialog is
        // accepted on the next line. HomeActivity's intent is only collected after that.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(WelComeActivity.class, launcher).setup();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
        home.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.recyclerView);

        shown(list, R.id.nickName_txt, "演示用户");
        shown(list, R.id.black_card_name, "黑卡会员");
        // The pages are served by the local server, so the expected links are built from its
        // current host and port.
        String base = "http://" + server.hostAndPort();
        // The card's link carries the signed-in user's id, u1.
        assertEquals(base + "/blackCard/buy?uid=u1", openedWebPage(shown(list, R.id.btn_black_card_pay, "前往开卡")));
        // the seeded received order's ¥399 of the ¥1000 that 魅享会员 needs
        shown(list, R.id.member_lever_hint, "再消费\u00a5601，即可升级成为魅享会员").performClick();
        // The level hint opens the native MemberLevelActivity, not the web view.
        assertEquals(MemberLevelActivity.class.getName(), nextStarted().getComponent().getClassName());
        shown(list, R.id.service_mei_coin_hint_txt, "每日签到领魅币");
        // The 魅币中心 row opens the server's score-center page.
        assertEquals(base + "/scoreCenter", openedWebPage(list.findViewById(R.id.service_mei_coin_ll)));
        // The 会员权益 row opens the black-card equities page.
        assertEquals(base + "/blackCard/equities", openedWebPage(list.findViewById(R.id.service_privilege_ll)));
    }
}
