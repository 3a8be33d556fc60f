/*
 * Tests the real-name certification page for a signed-in user against a local shop server. A valid
 * name and ID number are saved on the server's user record and the page finishes. A short ID
 * number is refused with a toast, and nothing is saved. Both tests open the page through the
 * router, wait for its first load, fill the two fields and press the submit menu item.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {
    private ShopServer server;
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Clears toasts left by earlier tests, so the refusal test's wait for a non-null toast can
        // only end on this test's own toast.
        ShadowToast.reset();
        user = server.state.users.get("u1");
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Alternates running queued main-looper work with a 10 ms sleep, so answers from the server
     * thread get posted and handled. It gives up silently after 3000 rounds (about 30 seconds),
     * leaving the caller's assertions to report the timeout.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Opened from the settings page's route; the loaded (empty) certification hides the delete button. */
    private CertificationActivity openFromSettings() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // A null Bundle is passed, since the page needs no extras.
        ActivityRouter.openCertification(settings, null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
        CertificationActivity page = Robolectric.buildActivity(CertificationActivity.class, next).setup().get();
        // The delete button goes GONE once the server's empty certification is shown, which marks
        // the load as done.
        idleUntil(() -> page.deleteBtn.getVisibility() == View.GONE);
        return page;
    }

    @Test
    public void submittingNameAndIdNumberSavesTheCertification() throws Exception {
        CertificationActivity page = openFromSettings();
        page.identificationNameEt.setText("张三");
        page.identificationCodeEt.setText("11010519491231002x");
        // Submit is a menu item, so it is clicked through the activity's shadow rather than
        // through a view.
        shadowOf(page).clickMenuItem(R.id.action_submit);
        idleUntil(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("张三", user.realName);
        // The lowercase check letter that was typed is stored uppercased.
        assertEquals("11010519491231002X", user.cid);
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        CertificationActivity page = openFromSettings();
        page.identificationNameEt.setText("张三");
        // Ten digits, too short for an ID number.
        page.identificationCodeEt.setText("1101051949");
        shadowOf(page).clickMenuItem(R.id.action_submit);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请填写正确的姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // The user's cid is unchanged, so nothing was saved.
        assertEquals("", user.cid);
    }
}
