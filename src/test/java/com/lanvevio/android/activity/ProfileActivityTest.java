/*
 * Drives the profile screen in Robolectric against a local ShopServer started for each test,
 * signed in as the server's user "u1" with a credential the server state issues. The first test
 * reaches the page the way the Mine tab does, by clicking the avatar and building the page from
 * the intent that click started; the second builds the page directly. Server answers come back on
 * other threads, so both tests poll with waitFor until the screen or the server's user record
 * shows the change. Each save is then checked on both sides: on the server's user record and on
 * the page.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.lanvevio.android.R;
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

import java.util.function.BooleanSupplier;

/** The Mine tab's avatar opens the profile, which shows the account from the server; a birthday is picked once. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Set before SecurityCenter.initialize, which is passed this same application.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Stored before any activity is built, so the page's requests go out as u1.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        // The server is stopped only after the request queue is idle, so no request is left
        // talking to a stopped server.
        server.stop();
    }

    /**
     * Polls at most 1500 times, each round running the tasks queued on the main looper (where
     * answer callbacks land) and then sleeping 10 ms, which is about 15 s of sleep in all. It
     * returns quietly on timeout and leaves the failure to the assertion that follows.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void showsTheAccountAndSavesThePickedBirthday() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The view and the second argument are null; only the intent this click starts is used, so
        // any extras the listener adds reach the page.
        new PersonalCenterListenerImpl(mine, null).onAvatarClick(null);
        // Taking the next started activity also removes it from the shadow's queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        // A non-empty nickname shows that the account has been loaded before the fields are
        // compared.
        waitFor(() -> page.nicknameTextView.getText().length() > 0);

        assertEquals("演示用户", page.nicknameTextView.getText().toString());
        assertEquals("13800000000", page.phoneNumberTextView.getText().toString());
        assertEquals("", page.birthdayEditText.getText().toString());

        // the row ignores taps until the server's account info has arrived (the name may show earlier, from the
        // signed-in user kept on the device)
        waitFor(() -> {
            // Clicked on every poll: taps made before the account info arrives open nothing, so
            // the loop keeps tapping until a dialog exists.
            page.birthdayLayout.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // Confirmed without moving the picker, so the date saved is the picker's starting value,
        // 1990-01-01.
        picker.findViewById(R.id.tv_birthday_confirm).performClick();
        ShopState.User u1 = server.state.users.get("u1");
        // Reads the server's record directly and waits for the save request to reach it.
        waitFor(() -> !u1.birthday.isEmpty());

        assertEquals("1990-01-01", u1.birthday);
        // The field is filled only when the save's answer comes back, so it gets its own wait.
        waitFor(() -> page.birthdayEditText.getText().length() > 0);
        assertEquals("1990-01-01", page.birthdayEditText.getText().toString());
    }

    /** The gender picker's 女 radio and 确定 save 2, the code the profile shows as 女. */
    @Test
    public void savesThePickedFemaleGender() throws Exception {
        // Built with no intent; the gender row is tapped repeatedly for the same reason as the
        // birthday row.
        ProfileActivity page = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> {
            page.genderLayout.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Clicks the radio inside the popup's content view, since the picker is a PopupWindow and
        // not a Dialog.
        picker.getContentView().findViewById(R.id.radio_nv).performClick();
        picker.getContentView().findViewById(R.id.tv_cancel).performClick();
        ShopState.User u1 = server.state.users.get("u1");
        waitFor(() -> !u1.gender.isEmpty());

        assertEquals("2", u1.gender);
        assertEquals("女", page.genderTextView.getText().toString());
    }
}
