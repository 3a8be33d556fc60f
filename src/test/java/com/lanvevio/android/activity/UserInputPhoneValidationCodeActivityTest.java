/*
 * Tests the page where a phone number is bound after a WeChat sign-in that had no phone. bind()
 * opens the bind page the way the router does for a WeChat result, types the phone, commits, and
 * builds the code page from the intent that commit starts. Codes are typed and next pages awaited
 * through static helpers of UserLoginByAccountActivityTest and ProfileActivityTest. Outcomes are
 * read back from the server's state: which user has which mobile, and which user the stored
 * credential belongs to. Each test gets its own ShopServer and starts with the stored credential
 * cleared.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.LoginUnionResult;
import com.lanvevio.android.entity.User;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signed in by WeChat without a phone: the code page binds the phone (checkValidationCodeMerge), or signs in as the phone's account. */
@RunWith(RobolectricTestRunner.class)
public class UserInputPhoneValidationCodeActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The application goes on AppDelegate first, and SecurityCenter is initialized with that
        // same application right after.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Clears the credential so one kept in preferences by an earlier test does not carry into
        // this one.
        PreferenceUtils.setUserCredentials("");
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The bind page as the WeChat sign-in opens it, the phone typed: the code page it opens. */
    private UserInputPhoneValidationCodeActivity bind(ShopState.User wechat, String phone) throws Exception {
        User user = new User();
        user.setUserId(wechat.userId);
        // The server issues the credential for the WeChat user itself, so the bind request is made
        // as that account.
        user.setUserCredentials(server.state.newCredential(wechat));
        LoginUnionResult union = new LoginUnionResult();
        union.setUser(user);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_login_info_type_obj", BaseJaqActivity.LoginInfoType.TYPE_WECHAT);
        bundle.putSerializable("intent_extra_login_union_obj", union);
        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL);
        // A bare set-up Activity acts as the caller; the router only records the started intent,
        // and the next line reads it from the shadow application to build the bind page.
        ActivityRouter.openBindPhone(Robolectric.buildActivity(Activity.class).setup().get(), bundle);
        UserBindPhoneActivity page = Robolectric.buildActivity(UserBindPhoneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_phone_number)).setText(phone);
        // Touches the throttle with key 0 so the commit click below is not counted as a repeat of
        // an earlier commit.
        ClickThrottle.isThrottled(0);
        page.findViewById(R.id.rl_commit).performClick();
        // nextStarted polls until the commit's answer has started the code page, so the code page
        // is built only after the server has sent the SMS code.
        return Robolectric.buildActivity(UserInputPhoneValidationCodeActivity.class, UserLoginByAccountActivityTest.nextStarted()).setup().get();
    }

    @Test
    public void theCodeBindsThePhoneOrSignsInAsItsAccount() throws Exception {
        // A user made by mobile and then given an empty mobile plays the WeChat account that has
        // no phone yet.
        ShopState.User wechat = server.state.newUserByMobile("13000000001");
        wechat.mobile = "";
        UserInputPhoneValidationCodeActivity page = bind(wechat, "13912345678");
        String code = server.state.smsCodes.get("13912345678");
        ShadowToast.reset();
        // Picks a code that can't match: if the real code is "0000" it types "1111", otherwise
        // "0000", so the server always refuses it.
        UserLoginByAccountActivityTest.typeCode(page, code.equals("0000") ? "1111" : "0000");
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refused code must leave the WeChat account still without a phone.
        assertEquals("", wechat.mobile);

        UserLoginByAccountActivityTest.typeCode(page, code);
        assertEquals(UserBindPhoneSuccessActivity.class.getName(), UserLoginByAccountActivityTest.nextStarted().getComponent().getClassName());
        assertEquals("13912345678", wechat.mobile);
        // Binding keeps the same account signed in: the stored credential resolves to the WeChat
        // user, not to a new one.
        assertEquals(wechat, server.state.userOf(PreferenceUtils.getUserCredentials()));

        // u1 holds the phone: asked, 合并 goes on as u1
        ShopState.User other = server.state.newUserByMobile("13000000002");
        other.mobile = "";
        page = bind(other, "13800000000");
        UserLoginByAccountActivityTest.typeCode(page, server.state.smsCodes.get("13800000000"));
        ProfileActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        assertEquals(UserBindPhoneSuccessActivity.class.getName(), UserLoginByAccountActivityTest.nextStarted().getComponent().getClassName());
        // Pressing the dialog's negative button signs in as u1, the owner of 13800000000, while
        // the second WeChat account stays without a mobile.
        assertEquals(server.state.users.get("u1"), server.state.userOf(PreferenceUtils.getUserCredentials()));
        assertEquals("", other.mobile);
    }
}
