/*
 * Tests sign-in by account and password, and sign-in or registration by SMS code, each against a
 * ShopServer started per test. signIn and askCode reach their pages through ActivityRouter, build
 * each page from the intent the shadow application recorded, type into its fields and press
 * commit. The static helpers typeCode and nextStarted are also used by the other activity tests,
 * so their behaviour is shared. Results are checked on the page (finishing, error tip, toast) and
 * in the server's state, where the stored credential is resolved to a user.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginByAccountActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // An empty credential here keeps a sign-in from an earlier test out of this one.
        PreferenceUtils.setUserCredentials("");
        // the commit button is throttled per view id for 3 s, process-wide: another test's click of the same
        // button must not count as this one's
        ClickThrottle.isThrottled(0);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Opens the account sign-in page by its route, types the account and password and presses commit. */
    private UserLoginByAccountActivity signIn(String account, String password) throws Exception {
        // The bare Activity is only a caller for the router; its started intent is read back from
        // the shadow application.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAccountLogin(mine);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginByAccountActivity.class.getName(), next.getComponent().getClassName());
        UserLoginByAccountActivity page = Robolectric.buildActivity(UserLoginByAccountActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.rl_commit).performClick();
        TextView error = page.findViewById(R.id.tv_error_info_tip);
        // Polls at most 3000 times, idling the main looper and sleeping 10 ms each time, so about
        // 30 s, and stops as soon as the page finishes or the error tip gets text; both tests then
        // read whichever of those happened.
        for (int i = 0; i < 3000 && !page.isFinishing() && TextUtils.isEmpty(error.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return page;
    }

    @Test
    public void theRightPasswordSignsInAndKeepsTheCredential() throws Exception {
        UserLoginByAccountActivity page = signIn("demo@shop.test", "secret1");

        assertTrue(page.isFinishing());
        assertEquals("u1", server.state.userOf(PreferenceUtils.getUserCredentials()).userId);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        UserLoginByAccountActivity page = signIn("demo@shop.test", "wrong99");

        assertFalse(page.isFinishing());
        assertFalse(TextUtils.isEmpty(((TextView) page.findViewById(R.id.tv_error_info_tip)).getText()));
        // A refused sign-in stores no credential.
        assertTrue(TextUtils.isEmpty(PreferenceUtils.getUserCredentials()));
    }

    /** Types the code into the code page's cells, a digit each, and presses 下一步. */
    static void typeCode(Activity page, String code) {
        // vcv_code's first child holds the cells, one per digit, each with its own et_code field;
        // a four-digit code fills four cells, one character in each.
        ViewGroup cells = (ViewGroup) ((ViewGroup) page.findViewById(R.id.vcv_code)).getChildAt(0);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) cells.getChildAt(i).findViewById(R.id.et_code)).setText(code.substring(i, i + 1));
        }
        // Resets the throttle so this commit is not taken as a repeat of a commit pressed just
        // before, such as the one on the phone page.
        ClickThrottle.isThrottled(0);
        page.findViewById(R.id.rl_commit).performClick();
    }

    /** The next page the app starts, once it has. */
    static Intent nextStarted() throws Exception {
        // A one-element array lets the lambda keep the intent it saw: getNextStartedActivity
        // removes that intent from the queue, so it can only be read once.
        Intent[] next = new Intent[1];
        ProfileActivityTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // If waitFor gives up with no intent, the test fails here and not with a null later.
        assertNotNull(next[0]);
        return next[0];
    }

    /** The phone sign-in page sends the code; the code page opens with the phone and takes the code. */
    private UserInputPhoneValidationCodeActivity askCode(String phone) throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openPhoneLogin(mine);
        UserLoginByPhoneValidationCodeActivity login = Robolectric.buildActivity(UserLoginByPhoneValidationCodeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(phone);
        ClickThrottle.isThrottled(0);
        login.findViewById(R.id.rl_commit).performClick();
        Intent code = nextStarted();
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), code.getComponent().getClassName());
        UserInputPhoneValidationCodeActivity page = Robolectric.buildActivity(UserInputPhoneValidationCodeActivity.class, code).setup().get();
        // The code page shows the phone exactly as the phone page's formatter writes it.
        assertEquals(login.phoneFormatWatcher.formatPhone(phone), ((TextView) page.findViewById(R.id.tv_phone_number)).getText().toString());
        return page;
    }

    /** SMS sign-in: a known phone signs in as its user, a new phone opens an account and goes on to set a password; a wrong code is refused. */
    @Test
    public void theSmsCodeSignsInOrRegistersThePhone() throws Exception {
        UserInputPhoneValidationCodeActivity page = askCode("13800000000");
        // 13800000000 belongs to u1, so the right code signs in as u1 and the page finishes.
        typeCode(page, server.state.smsCodes.get("13800000000"));
        ProfileActivityTest.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("u1", server.state.userOf(PreferenceUtils.getUserCredentials()).userId);

        page = askCode("13912340000");
        String code = server.state.smsCodes.get("13912340000");
        // The code has four digits, matching the four cells typeCode fills and the four-digit
        // wrong code typed next.
        assertEquals(4, code.length());
        ShadowToast.reset();
        typeCode(page, code.equals("0000") ? "1111" : "0000");
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The wrong code changes nothing: the credential from the first sign-in still resolves to
        // u1.
        assertEquals("u1", server.state.userOf(PreferenceUtils.getUserCredentials()).userId);

        typeCode(page, code);
        Intent setPassword = nextStarted();
        assertEquals(UserSettingPasswordActivity.class.getName(), setPassword.getComponent().getClassName());
        // A new phone creates an account: both the credential handed to the set-password page and
        // the stored one resolve to a user with that mobile.
        assertEquals("13912340000", server.state.userOf(setPassword.getStringExtra("intent_extra_credential")).mobile);
        assertEquals("13912340000", server.state.userOf(PreferenceUtils.getUserCredentials()).mobile);
    }
}
