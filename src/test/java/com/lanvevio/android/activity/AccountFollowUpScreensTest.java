/*
 * Drives the screens that follow a sign-up, a third-party sign-in or a lost password against a
 * local ShopServer. Each test opens a page through the router and builds it with Robolectric from
 * the intent the router started. It then types and taps as a user would, and checks both the next
 * started intent and what the server recorded. Server answers arrive asynchronously, so the tests
 * poll with MerchandiseActivityTest.waitFor before asserting. setUp and tearDown bracket every
 * test with a fresh server, a reset click throttle and a cleared sign-in, so no test inherits
 * another's session or pending clicks.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The screens after a sign-up, a third-party sign-in or a lost password: bind a phone, the bound/welcome pages, a new password. */
@RunWith(RobolectricTestRunner.class)
public class AccountFollowUpScreensTest {
    /**
     * A new server per test, started in setUp and stopped in tearDown; tests read its state to
     * check what the pages sent.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // AppDelegate.app has to be set before SecurityCenter.initialize and before any page is
        // built, since both are handed this application.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // ClickThrottle keeps its last click time in a static field that outlives a test, so it is
        // zeroed by reflection before every test.
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
        // An empty credential leaves the next test signed out unless it signs in itself.
        PreferenceUtils.setUserCredentials("");
    }

    /**
     * A bare, fully set-up activity that only serves as the starting context for router calls.
     */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the oldest intent the application has started, or gives null when none is queued; each
     * call consumes the intent it returns.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Signed in by WeChat without a phone: the bind page asks the server for a code and opens the code page. */
    @Test
    public void bindPhoneAsksForACode() throws Exception {
        // A union result with both the bind switch and the phone-exists flag off, the case in
        // which the bind page is expected to ask for a code.
        LoginUnionResult union = new LoginUnionResult();
        union.setBindSwitch(false);
        union.setTelExist(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_login_info_type_obj", BaseJaqActivity.LoginInfoType.TYPE_WECHAT);
        bundle.putSerializable("intent_extra_login_union_obj", union);
        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL);
        ActivityRouter.openBindPhone(caller(), bundle);
        Intent open = nextStarted();
        // Built from the very intent the router started, so the page reads the same extras the app
        // would hand it.
        UserBindPhoneActivity page = Robolectric.buildActivity(UserBindPhoneActivity.class, open).setup().get();

        ((EditText) page.findViewById(R.id.et_phone_number)).setText("13912345678");
        ClickThrottle.isThrottled(0);
        page.findViewById(R.id.rl_commit).performClick();
        // One-element array, because the lambda may only capture effectively final locals, and the
        // polled intent is consumed by the poll and must be kept for the asserts.
        Intent[] next = new Intent[1];
        MerchandiseActivityTest.waitFor(() -> (next[0] = nextStarted()) != null);

        assertNotNull(next[0]);
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(BaseJaqActivity.UserOperation.BIND_PHONE, next[0].getSerializableExtra("intent_extra_user_operation"));
        // An SMS code stored for the number shows the request reached the server, not just that
        // the page moved on.
        assertNotNull(server.state.smsCodes.get("13912345678"));
    }

    /** Bound after a sign-up: the page names WeChat and the masked phone; 我知道了 goes on to the welcome page, which shows the new member's coupons. */
    @Test
    public void boundPageLeadsToTheWelcomePage() throws Exception {
        // Signed in as u1, so the welcome page's request for the member's coupons is answered for
        // that user.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Bundle bundle = new Bundle(); // as UserInputPhoneValidationCodeActivity gives it after a bind
        bundle.putSerializable("intent_extra_login_info_type_obj", BaseJaqActivity.LoginInfoType.TYPE_WECHAT);
        bundle.putSerializable("intent_extra_login_union_obj", new LoginUnionResult());
        bundle.putSerializable("intent_extra_user_operation", BaseJaqActivity.UserOperation.BIND_PHONE);
        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_REGISTER_SUCCESS);
        bundle.putSerializable("intent_extra_phone", "13912345678");
        bundle.putSerializable("intent_extra_account", "13912345678");
        ActivityRouter.openBindPhoneSuccess(caller(), bundle);
        UserBindPhoneSuccessActivity bound = Robolectric.buildActivity(UserBindPhoneSuccessActivity.class, nextStarted()).setup().get();
        // The phone is masked to its first three and last four digits: 13912345678 gives
        // 139****5678.
        assertEquals("您的微信账号已与手机号139****5678绑定成功", ((TextView) bound.findViewById(R.id.tv_bind_title)).getText().toString());

        bound.findViewById(R.id.rl_i_know).performClick();
        Intent welcomeIntent = nextStarted();
        assertEquals(UserRegisterSuccessActivity.class.getName(), welcomeIntent.getComponent().getClassName());
        UserRegisterSuccessActivity welcome = Robolectric.buildActivity(UserRegisterSuccessActivity.class, welcomeIntent).setup().get();
        TextView title = welcome.findViewById(R.id.tv_new_member_title);
        // The title is filled only once the server's answer arrives, so the test waits until it is
        // non-empty.
        MerchandiseActivityTest.waitFor(() -> title.getText().length() > 0);
        assertEquals("新人礼包50元优惠券已放入您的账户", title.getText().toString()); // u1's usable C100

        welcome.findViewById(R.id.rl_goto_new_member_zone_layout).performClick();
        Intent zone = nextStarted();
        // The expected link is built from the server's own host and port, so the banner must come
        // from the server's answer.
        assertEquals("http://" + server.hostAndPort() + "/newMember",
                ((Banner) zone.getSerializableExtra("intent_extra_small_banner")).getBannerLink());
    }

    /** Signed up by email: the phone typed on the after-sign-up page gets a code from the server. */
    @Test
    public void afterSignUpThePhoneGetsACode() throws Exception {
        Bundle bundle = new Bundle(); // as RegisterMailActivity gives it
        bundle.putString("email", "new@shop.test");
        bundle.putString("password", "secret9");
        ActivityNavigator.openAfterRegister(caller(), bundle);
        Intent open = nextStarted();
        assertEquals(RegisterSuccessActivity.class.getName(), open.getComponent().getClassName());
        RegisterSuccessActivity page = Robolectric.buildActivity(RegisterSuccessActivity.class, open).setup().get();

        ((EditText) page.findViewById(R.id.edt_phone)).setText("13700001111");
        page.findViewById(R.id.btn_get_vericode).performClick();
        // The delete view going GONE is taken as the sign that the code request has finished.
        MerchandiseActivityTest.waitFor(() -> page.findViewById(R.id.delete).getVisibility() == View.GONE);

        assertNotNull(server.state.smsCodes.get("13700001111"));
        assertEquals(View.GONE, page.findViewById(R.id.delete).getVisibility());
    }

    /** A lost password: the new one typed on the reset page is the account's password, and the phone sign-in opens. */
    @Test
    public void resetSetsTheNewPassword() throws Exception {
        // Kept so the test can show the stored password actually changed.
        String before = server.state.users.get("u1").password;
        Bundle bundle = new Bundle(); // as FindPasswordPhoneActivity gives it: the server's credential for the phone
        // The reset page takes its credential from the "credential" extra, here a fresh one for u1
        // issued by the server.
        bundle.putString("credential", server.state.newCredential(server.state.users.get("u1")));
        ActivityRouter.openResetPass(caller(), bundle);
        ResetPassActivity page = Robolectric.buildActivity(ResetPassActivity.class, nextStarted()).setup().get();

        ((EditText) page.findViewById(R.id.et_reg_password)).setText("newpass8");
        page.findViewById(R.id.btn_sumit).performClick();
        Intent[] next = new Intent[1];
        MerchandiseActivityTest.waitFor(() -> (next[0] = nextStarted()) != null);

        assertNotNull(next[0]);
        assertEquals(UserLoginByPhoneValidationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        // Checked twice over: the stored password differs from before, and a login with the new
        // password returns a non-null result.
        assertNotEquals(before, server.state.users.get("u1").password);
        assertNotNull(server.state.login("demo@shop.test", "newpass8"));
    }
}
