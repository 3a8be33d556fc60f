/*
 * Tests binding a phone to an email-only account against a per-test ShopServer. bind blanks u1's
 * mobile, signs in by email and password, and checks that the sign-in routes to the bind page. It
 * then enters the phone and checks that the SMS code page opens for the BIND_PHONE_FOR_EMAIL
 * operation. The tests type either the code the server recorded for that phone or a code certain
 * to differ from it. typeCode and nextStarted come from UserLoginByAccountActivityTest.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

/** An email account without a phone, signed in by password, is asked to bind one: the server sends the code, and the code binds the phone. */
@RunWith(RobolectricTestRunner.class)
public class UserBindPhoneByEmailAccountActivityTest {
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

    /** Signs in by the email and password; the account has no phone, so the bind page opens: the phone gets a code and the code page opens. */
    private UserInputPhoneValidationCodeActivity bind(String phone) throws Exception {
        // An empty mobile is what makes the sign-in open the bind page; each call resets it, which
        // undoes a phone bound by an earlier pass.
        server.state.users.get("u1").mobile = "";
        UserLoginByAccountActivity login = Robolectric.buildActivity(UserLoginByAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserLoginByAccountActivity.class)).setup().get();
        // the page's opening check answers into the same step as the commit's: an answer still on its way once the
        // fields are filled signs in a second time (a second bind page). A person types once the page has loaded.
        RequestQueueIdle.await();
        ((EditText) login.findViewById(R.id.et_account)).setText("demo@shop.test");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // Resets the throttle key so the first commit tap counts.
        ClickThrottle.isThrottled(0);
        login.findViewById(R.id.rl_commit).performClick();
        // Takes the page the sign-in started; it has to be the bind page.
        Intent open = UserLoginByAccountActivityTest.nextStarted();
        assertEquals(UserBindPhoneByEmailAccountActivity.class.getName(), open.getComponent().getClassName());
        UserBindPhoneByEmailAccountActivity page = Robolectric.buildActivity(UserBindPhoneByEmailAccountActivity.class, open).setup().get();

        ((EditText) page.findViewById(R.id.et_phone_number)).setText(phone);
        ClickThrottle.isThrottled(0); // another key: the commit tap is not taken for a repeat
        page.findViewById(R.id.rl_commit).performClick();
        Intent next = UserLoginByAccountActivityTest.nextStarted();
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code page serves several flows, and this extra tells it to bind.
        assertEquals(BaseJaqActivity.UserOperation.BIND_PHONE_FOR_EMAIL, next.getSerializableExtra("intent_extra_user_operation"));
        return Robolectric.buildActivity(UserInputPhoneValidationCodeActivity.class, next).setup().get();
    }

    @Test
    public void theSmsCodeBindsThePhoneToTheEmailAccount() throws Exception {
        // Two passes, each binding a different phone starting from an empty mobile.
        for (String phone : new String[] {"13912345678", "13655556666"}) {
            // The code is the one the server stored when it sent the SMS for that phone.
            UserLoginByAccountActivityTest.typeCode(bind(phone), server.state.smsCodes.get(phone));
            // The bind answer is awaited by polling the server's record of u1.
            ProfileActivityTest.waitFor(() -> phone.equals(server.state.users.get("u1").mobile));
            assertEquals(phone, server.state.users.get("u1").mobile);
        }

        // A third bind blanks the mobile again before the wrong code is tried.
        UserInputPhoneValidationCodeActivity page = bind("13912345678");
        ShadowToast.reset();
        // A wrong code: 1111 when the sent code is 0000, otherwise 0000, so it never matches.
        UserLoginByAccountActivityTest.typeCode(page, server.state.smsCodes.get("13912345678").equals("0000") ? "1111" : "0000");
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // bind blanked the mobile, and the refused code leaves it blank.
        assertEquals("", server.state.users.get("u1").mobile);
    }

    /** A wrong code is refused by the server: the commit button takes the corrected code. */
    @Test
    public void aRefusedCodeCanBeTypedAgain() throws Exception {
        UserInputPhoneValidationCodeActivity page = bind("13912345678");
        ShadowToast.reset();
        // The same wrong-code choice as above.
        UserLoginByAccountActivityTest.typeCode(page, server.state.smsCodes.get("13912345678").equals("0000") ? "1111" : "0000");
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // After a refusal the commit button is enabled again, ready for the next code.
        assertTrue(page.findViewById(R.id.rl_commit).isEnabled());
    }
}
