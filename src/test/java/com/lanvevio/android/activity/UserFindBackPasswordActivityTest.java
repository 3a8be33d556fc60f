/*
 * Tests the find-back-password flow against a per-test ShopServer. openAndCommit reaches the page
 * through ActivityRouter and commits an account. The first two tests then read either the code
 * page that was started or the error text from the server's answer. findBack reaches the same page
 * through a sign-in page's 忘记密码 link and opens the code page it starts. setNewPassword types the
 * server's SMS code, fills the setting-password page and waits until the server accepts the new
 * password.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding back the password: the server checks the account, sends the SMS code, and the code page opens. */
@RunWith(RobolectricTestRunner.class)
public class UserFindBackPasswordActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Returns right after the tap; the server's answer arrives later, so callers wait for it.
     */
    private UserFindBackPasswordActivity openAndCommit(String account) {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is the caller of the route.
        ActivityRouter.openFindBackPassword(login, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserFindBackPasswordActivity page = Robolectric.buildActivity(UserFindBackPasswordActivity.class, next).setup().get();
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ClickThrottle.isThrottled(0); // another key: the commit tap is not taken for a repeat
        page.findViewById(R.id.rl_commit).performClick();
        return page;
    }

    @Test
    public void knownPhoneGetsACodeAndOpensTheCodePage() throws Exception {
        // A phone the server knows; the last test shows it belongs to u1.
        openAndCommit("13800000000");
        Intent[] next = new Intent[1];
        // Each poll takes the next started intent, so the one-element array keeps it for the
        // asserts outside the lambda.
        ProfileActivityTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertNotNull(next[0]);
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(BaseJaqActivity.UserOperation.FIND_BACK_PASSWORD, next[0].getSerializableExtra("intent_extra_user_operation"));
        // The phone that was entered is passed on as an extra.
        assertEquals("13800000000", next[0].getSerializableExtra("intent_extra_phone"));
        // The server recorded a code for the phone, so the SMS step ran.
        assertNotNull(server.state.smsCodes.get("13800000000"));
    }

    @Test
    public void unknownAccountShowsTheServersMessage() throws Exception {
        // A phone with no account on the server.
        UserFindBackPasswordActivity page = openAndCommit("13900000000");
        TextView error = page.findViewById(R.id.tv_error_info_tip);
        ProfileActivityTest.waitFor(() -> error.getText().length() > 0);
        // The text shown is the server's message.
        assertEquals("该账号不存在", error.getText().toString());
    }

    /** 忘记密码 on a sign-in page, the account's phone, its SMS code and a new password: the account signs in with that password. */
    private UserInputPhoneValidationCodeActivity findBack(BaseJaqActivity login, String phone) throws Exception {
        // Both sign-in pages have this link, which is why the helper takes a BaseJaqActivity.
        login.findViewById(R.id.tv_forget_password).performClick();
        Intent find = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserFindBackPasswordActivity.class.getName(), find.getComponent().getClassName());
        UserFindBackPasswordActivity page = Robolectric.buildActivity(UserFindBackPasswordActivity.class, find).setup().get();
        ((EditText) page.findViewById(R.id.et_account)).setText(phone);
        ClickThrottle.isThrottled(0);
        page.findViewById(R.id.rl_commit).performClick();
        // The code page is built from whatever the commit started.
        return Robolectric.buildActivity(UserInputPhoneValidationCodeActivity.class, UserLoginByAccountActivityTest.nextStarted()).setup().get();
    }

    private void setNewPassword(UserInputPhoneValidationCodeActivity code, String phone, String password) throws Exception {
        // A correct code opens the setting-password page, which is checked next.
        UserLoginByAccountActivityTest.typeCode(code, server.state.smsCodes.get(phone));
        Intent next = UserLoginByAccountActivityTest.nextStarted();
        assertEquals(UserSettingPasswordActivity.class.getName(), next.getComponent().getClassName());
        UserSettingPasswordActivity set = Robolectric.buildActivity(UserSettingPasswordActivity.class, next).setup().get();
        ((EditText) set.findViewById(R.id.et_password)).setText(password);
        ClickThrottle.isThrottled(0);
        set.findViewById(R.id.rl_commit).performClick();
        // Done once the server signs in with the new password; a null login means it hasn't yet.
        ProfileActivityTest.waitFor(() -> server.state.login(phone, password) != null);
    }

    @Test
    public void forgetPasswordLinkSetsANewPasswordByTheSmsCode() throws Exception {
        UserLoginByAccountActivity byAccount = Robolectric.buildActivity(UserLoginByAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginByAccountActivity.class)).setup().get();
        setNewPassword(findBack(byAccount, "13800000000"), "13800000000", "newpass1");
        // u1's old password is replaced.
        assertEquals("newpass1", server.state.users.get("u1").password);

        // A phone-only account with no password given, for the by-phone sign-in page.
        server.state.newUserByMobile("13711112222");
        UserLoginByPhoneValidationCodeActivity byPhone = Robolectric.buildActivity(UserLoginByPhoneValidationCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginByPhoneValidationCodeActivity.class)).setup().get();
        UserInputPhoneValidationCodeActivity code = findBack(byPhone, "13711112222");
        String sent = server.state.smsCodes.get("13711112222");
        ShadowToast.reset();
        // A wrong code: 1111 when the sent code is 0000, otherwise 0000, so it never matches the
        // one sent.
        UserLoginByAccountActivityTest.typeCode(code, sent.equals("0000") ? "1111" : "0000");
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code starts no page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The same code page then takes the right code, so a refusal doesn't end the flow.
        setNewPassword(code, "13711112222", "other22");
        // Signing in with the new password yields that phone's user.
        assertEquals("13711112222", server.state.login("13711112222", "other22").mobile);
    }
}
