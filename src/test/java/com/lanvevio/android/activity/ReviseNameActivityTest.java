/*
 * Checks the rename page against a local ShopServer with u1 signed in. openFromProfile starts the
 * page through ActivityRouter with a name under userName, then builds it from the recorded intent.
 * One test saves a name padded with spaces and expects the trimmed name on the server and the page
 * finishing. The other saves only spaces and expects the hint and an unchanged server name.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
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

/** The profile's nickname row opens the rename page with the current name; saving renames the account on the server. */
@RunWith(RobolectricTestRunner.class)
public class ReviseNameActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    private static ReviseNameActivity openFromProfile() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        // The edit field is filled from this bundle value, which the first assertion compares
        // against.
        bundle.putString("userName", "演示用户");
        ActivityRouter.openReviseName(profile, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ReviseNameActivity.class, next).setup().get();
    }

    @Test
    public void savingTheNewNameRenamesTheAccount() throws Exception {
        ReviseNameActivity page = openFromProfile();
        EditText name = page.findViewById(R.id.et_name);
        assertEquals("演示用户", name.getText().toString());

        // Spaces on both sides check that the page trims before saving: the server must receive
        // 小星.
        name.setText("  小星  ");
        // A click on titlelog saves the name.
        page.findViewById(R.id.titlelog).performClick();
        // The server's user object, whose userName the save changes in place.
        ShopState.User u1 = server.state.users.get("u1");
        ProfileActivityTest.waitFor(page::isFinishing);

        assertEquals("小星", u1.userName);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aBlankNameIsNotSaved() {
        ReviseNameActivity page = openFromProfile();
        ((EditText) page.findViewById(R.id.et_name)).setText("   ");
        // Blank input is rejected on the device, so no waiting is needed before the checks.
        page.findViewById(R.id.titlelog).performClick();

        TextView hint = page.findViewById(R.id.txt_mail_hint);
        assertEquals("请填写您的昵称", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The server still holds the old name, so nothing was sent.
        assertEquals("演示用户", server.state.users.get("u1").userName);
    }
}
