/*
 * Follows a phone binding from the settings page to the server. Settings opens with u1 signed in
 * and no mobile. The QR code entry shows BindPhoneDialog, whose commit requests an SMS code and
 * opens PhoneValidationCodeDialog, and that dialog's commit makes the server store the number on
 * the user. The code is read from the server's smsCodes map, not from a message, and typed into
 * the code cells. setUp clears the user's mobile and the ClickThrottle timestamp; tearDown clears
 * credentials, waits for requests and stops the server.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.ProfileActivityTest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.SettingActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Settings' 我的二维码 for an account without a phone: the bind dialog's number goes on to the SMS code
 * dialog (PhoneValidationCodeDialog), whose code binds the number to the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneValidationCodeDialogTest {
    private static final String PHONE = "13912340000";
    private ShopServer server;
    private Application app;
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        user.mobile = ""; // signed up by email, no phone yet
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
        // The bind dialog's commit is throttled by view id (3 s) through a static that other screens' rl_commit taps
        // set too: start it afresh.
        Field last = com.lanvevio.android.util.ClickThrottle.class.getDeclaredField("lastTime");
        last.setAccessible(true);
        // lastTime is static, so the field is set with null as its target.
        last.setLong(null, 0);
    }

    @After
    public void tearDown() throws Exception {
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void theSmsCodeBindsTheNumberToTheAccount() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings is opened the way the personal center opens it, and the intent it starts is
        // read back to build SettingActivity.
        new PersonalCenterListenerImpl(mine, null).onSettingClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // profile is private. The QR entry is tapped only once it is non-null, which the wait
        // below checks.
        Field profile = SettingActivity.class.getDeclaredField("profile");
        profile.setAccessible(true);
        ProfileActivityTest.waitFor(() -> {
            try {
                return profile.get(settings) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        settings.findViewById(R.id.glamour_my_qrcode_layout).performClick();
        // The bind dialog is read right after the click, with no wait.
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindPhoneDialog);
        ((EditText) bind.findViewById(R.id.et_phone_number)).setText(PHONE);
        bind.findViewById(R.id.rl_commit).performClick();
        // Both must hold: the code dialog is the latest one, and the server has generated a code
        // for this number.
        ProfileActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PhoneValidationCodeDialog
                && server.state.smsCodes.containsKey(PHONE));

        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code instanceof PhoneValidationCodeDialog);
        // The number is shown grouped 3, 4 and 4, as in the bind dialog.
        assertEquals("139 1234 0000", ((TextView) code.findViewById(R.id.tv_phone_number)).getText().toString());
        String sent = server.state.smsCodes.get(PHONE);
        assertNotNull(sent);

        ViewGroup cells = code.findViewById(R.id.vcv_code);
        EditText first = cells.findViewById(R.id.et_code);
        first.setText(sent); // the SMS code pasted into the code cells
        Thread.sleep(3100); // reading the SMS takes a while (a commit within 3 s of the last one is ignored)
        // Both the real clock (above) and the main looper's clock are moved past 3 s before the
        // commit.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        code.findViewById(R.id.rl_commit).performClick();
        // The binding is checked on the server's user object, which changes when the server
        // handles the commit.
        ProfileActivityTest.waitFor(() -> PHONE.equals(user.mobile));

        assertEquals(PHONE, user.mobile);
    }
}
