/*
 * Covers password recovery by mail, the change-password page and the phone-code modify flow, each
 * against a fresh local shop server. Whether a password changed is seen directly on the server's
 * ShopState user u1. Screens are opened from the intents their starting screen records, built with
 * Robolectric, and driven by setting EditText text and clicking. Answers arrive asynchronously, so
 * each check waits through idleUntil, which runs the main looper in small steps. setUp clears
 * toasts and the static click throttle, and tearDown drains pending requests before stopping the
 * server.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.viewholder.PersonalCenterListenerImpl;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Password by mail (FindPasswordMailActivity, then ExplainEmailActivity) and the change-password page (ChangePasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    private ShopServer server;
    /**
     * The same object the server updates, so the tests read password changes from it directly; the
     * phone test reassigns it to a second user.
     */
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        // A toast left over from an earlier test would end every toast wait at once.
        ShadowToast.reset();
        resetThrottle();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The tap throttle is a static shared with other tests: start it afresh. */
    private static void resetThrottle() throws Exception {
        Field last = ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * Runs the main looper and sleeps 10 ms per turn, for at most 3000 turns (about 30 s plus idle
     * time), stopping as soon as done is true. On timeout it returns without failing, so callers
     * assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private FindPasswordMailActivity openFindByMail() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openFindPasswordMail(login);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindPasswordMailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FindPasswordMailActivity.class, next).setup().get();
    }

    /** A known address and the picture code send the mail; the explanation page names the address and can send it again. */
    @Test
    public void aKnownEmailSendsTheMailAndTheExplanationCanResendIt() throws Exception {
        FindPasswordMailActivity page = openFindByMail();
        ((EditText) page.findViewById(R.id.fp_et_email)).setText("demo@shop.test");
        ((EditText) page.findViewById(R.id.et_img_validation_code)).setText("a1b2");
        page.findViewById(R.id.fp_b).performClick();
        Intent[] next = new Intent[1];
        // The array slot lets the lambda keep the intent it takes: each poll consumes an intent,
        // so the one found must be kept rather than fetched again.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertEquals(ExplainEmailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("demo@shop.test", next[0].getStringExtra("intent_extra_email"));
        assertEquals("a1b2", next[0].getStringExtra("intent_extra_image_validation_code"));
        // The mail page finishes itself once the explanation page has been started.
        assertTrue(page.isFinishing());

        ExplainEmailActivity explain = Robolectric.buildActivity(ExplainEmailActivity.class, next[0]).setup().get();
        assertTrue(((TextView) explain.findViewById(R.id.tv_email_tit)).getText().toString().contains("demo@shop.test"));
        // Both are reset before the resend tap: the first send's toast would end the wait early,
        // and the first tap's time in the throttle could swallow this tap.
        ShadowToast.reset();
        resetThrottle();
        explain.findViewById(R.id.tv_email_tit6).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(explain.getString(R.string.find_password_email_tip7), ShadowToast.getTextOfLatestToast());
    }

    /** An address with no account gets the server's answer and stays on the page. */
    @Test
    public void anUnknownEmailIsRefused() throws Exception {
        FindPasswordMailActivity page = openFindByMail();
        ((EditText) page.findViewById(R.id.fp_et_email)).setText("nobody@shop.test");
        ((EditText) page.findViewById(R.id.et_img_validation_code)).setText("a1b2");
        page.findViewById(R.id.fp_b).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text is compared exactly, including its leading punctuation.
        assertEquals("，邮箱不存在", ShadowToast.getTextOfLatestToast());
        // No intent was started, so the user stays on the mail page.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Nothing in the app opens ChangePasswordActivity (the account page uses UserModifyPasswordByAccountActivity): it is
     * started directly. A wrong old password is shown under that field; the right one changes the password.
     */
    @Test
    public void changePasswordChecksTheOldOneAndSetsTheNewOne() throws Exception {
        // The credential must be stored before the page is built, so its request is made as u1.
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
        ChangePasswordActivity page = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)).setup().get();
        TextView oldHint = page.findViewById(R.id.txt_mail_hint);
        // "secret9" is not u1's password "secret1" (asserted below), so the server refuses it, and
        // the hint under the old-password field becoming visible is the signal to wait for.
        typeAndSubmit(page, "secret9", "newpass1", "newpass1");
        idleUntil(() -> oldHint.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.change_password_tip9), oldHint.getText().toString());
        // After the refusal the server still holds the old password.
        assertEquals("secret1", user.password);

        // The same page is reused for the right attempt; the wrong one left it open.
        typeAndSubmit(page, "secret1", "newpass1", "newpass1");
        idleUntil(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("newpass1", user.password);
        assertEquals(page.getString(R.string.change_password_tip10), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills the old, new and confirmation fields, then taps submit; every caller here passes a
     * confirmation equal to the new password.
     */
    private static void typeAndSubmit(Activity page, String old, String fresh, String again) {
        ((EditText) page.findViewById(R.id.et_dqpass)).setText(old);
        ((EditText) page.findViewById(R.id.et_newpasswd2)).setText(fresh);
        ((EditText) page.findViewById(R.id.et_surepasswd)).setText(again);
        page.findViewById(R.id.btn_log).performClick();
    }

    /** Mine -> profile -> 修改密码: the code page asks the server for the code to the account's phone. */
    private UserInputPhoneValidationCodeActivity openModifyByPhone() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The avatar handler is called directly, and it records the start of ProfileActivity,
        // which is built next.
        new PersonalCenterListenerImpl(mine, null).onAvatarClick(null);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        // The tap is repeated on every poll until it starts an activity, so the wait ends on the
        // first tap that opens the next page.
        ProfileActivityTest.waitFor(() -> {
            profile.findViewById(R.id.profile_password_layout).performClick();
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        UserInputPhoneValidationCodeActivity page = Robolectric.buildActivity(UserInputPhoneValidationCodeActivity.class, next[0]).setup().get();
        // Waits until the server has stored a code for the account's mobile, which shows that the
        // page's send request was handled; the caller reads that code next.
        idleUntil(() -> server.state.smsCodes.containsKey(user.mobile));
        return page;
    }

    /** The code sent to the phone opens the new-password page, whose password the account takes; a wrong code is refused. */
    @Test
    public void modifyPasswordByThePhonesCode() throws Exception {
        // Two rounds: first u1 sets newpass1, then a user newly created by mobile sets other22, so
        // the flow is checked for a second account too.
        for (String password : new String[] {"newpass1", "other22"}) {
            if (password.equals("other22")) {
                user = server.state.newUserByMobile("13711112222");
            }
            PreferenceUtils.setUserCredentials(server.state.newCredential(user));
            UserInputPhoneValidationCodeActivity page = openModifyByPhone();
            String code = server.state.smsCodes.get(user.mobile);
            ShadowToast.reset();
            // The wrong code is chosen so it can never equal the real one: "1111" if the real code
            // is "0000", otherwise "0000".
            UserLoginByAccountActivityTest.typeCode(page, code.equals("0000") ? "1111" : "0000");
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

            UserLoginByAccountActivityTest.typeCode(page, code);
            Intent next = UserLoginByAccountActivityTest.nextStarted();
            assertEquals(UserSettingPasswordActivity.class.getName(), next.getComponent().getClassName());
            UserSettingPasswordActivity set = Robolectric.buildActivity(UserSettingPasswordActivity.class, next).setup().get();
            ((EditText) set.findViewById(R.id.et_password)).setText(password);
            ClickThrottle.isThrottled(0);
            set.findViewById(R.id.rl_commit).performClick();
            // Waits until the server's user holds the new password, which shows the commit request
            // has been handled.
            idleUntil(() -> password.equals(user.password));
            assertEquals(password, user.password);
        }
    }
}
