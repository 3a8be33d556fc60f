/*
 * Checks the account removal page opened through its ARouter route. A chosen reason and a tap on
 * next start AccountRemoveCommitActivity for a result, carrying the reason text. With no reason
 * chosen, a toast appears and no confirm page starts. Only the last test starts a ShopServer and
 * signs in; the first two run with no server. That test confirms the removal and checks the server
 * stops accepting the credential, and that a second attempt is refused with a sign-in prompt.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account removal page (opened by its route) takes a reason and passes it on to the confirm step; it works offline. */
@RunWith(RobolectricTestRunner.class)
public class AccountRemoveActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
    }

    /**
     * Navigates by route string, then builds the page from the intent that navigation queued on
     * the application.
     */
    private AccountRemoveActivity open() {
        ARouter.getInstance().build("/personal/AccountRemoveActivity").navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AccountRemoveActivity.class, next).setup().get();
    }

    @Test
    public void theTypedReasonGoesToTheConfirmStep() {
        AccountRemoveActivity page = open();
        ((RadioGroup) page.findViewById(R.id.radio_group)).check(R.id.radio_btn3);
        ((EditText) page.findViewById(R.id.reason_edit)).setText("不再使用");
        page.findViewById(R.id.next_step_btn).performClick();

        // The confirm step is started for a result from the page itself, so it is read from the
        // page's shadow rather than the application's.
        Intent commit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AccountRemoveCommitActivity.class.getName(), commit.getComponent().getClassName());
        // The expected text is the chosen option's label, a colon, then the typed words.
        assertEquals("其他:不再使用", commit.getStringExtra("reason"));
    }

    @Test
    public void noReasonChosenIsRefused() {
        AccountRemoveActivity page = open();
        page.findViewById(R.id.next_step_btn).performClick();

        assertEquals("请先选择注销原因", ShadowToast.getTextOfLatestToast());
        // Drains every intent started during the test; none may be the confirm page.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AccountRemoveCommitActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    /** 确定注销 on the confirm step closes the signed-in account: its credential is refused from then on, and a second try is told so. */
    @Test
    public void confirmingClosesTheAccount() throws Exception {
        ShopServer server = ShopServer.startForApp();
        try {
            // Runs the whole flow twice, for seeded user u1 and for a user just created by mobile
            // number, each with its own credential.
            for (ShopState.User user : new ShopState.User[] {server.state.users.get("u1"), server.state.newUserByMobile("13711112222")}) {
                String credential = server.state.newCredential(user);
                PreferenceUtils.setUserCredentials(credential);
                AccountRemoveActivity page = open();
                ((RadioGroup) page.findViewById(R.id.radio_group)).check(R.id.radio_btn1);
                page.findViewById(R.id.next_step_btn).performClick();
                ShadowActivity.IntentForResult commit = shadowOf(page).getNextStartedActivityForResult();
                AccountRemoveCommitActivity confirm = Robolectric.buildActivity(AccountRemoveCommitActivity.class, commit.intent).setup().get();
                confirm.findViewById(R.id.commit_btn).performClick();
                // This tap is the one that sends the removal request to the server.
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_cancel_btn).performClick(); // 确定注销
                // The confirm page finishes only after the server answers, so the result code is
                // read after waiting for that.
                ProfileActivityTest.waitFor(confirm::isFinishing);
                assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
                // After removal, the server no longer resolves the credential to any user.
                assertNull(server.state.userOf(credential));

                // A second confirm page from the same intent, while the removed account's
                // credential is still stored.
                AccountRemoveCommitActivity again = Robolectric.buildActivity(AccountRemoveCommitActivity.class, commit.intent).setup().get();
                again.findViewById(R.id.commit_btn).performClick();
                Dialog asked = ShadowDialog.getLatestDialog();
                asked.findViewById(R.id.dialog_common_cancel_btn).performClick();
                // Waits until a new dialog has replaced the confirmation one, which is the
                // server's refusal being shown.
                ProfileActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != asked);
                assertEquals("请先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_message_tv)).getText().toString());
                // A refused removal leaves the page open, so no result reaches the caller.
                assertFalse(again.isFinishing());
            }
        } finally {
            // In finally, so the queue drains and the server stops even when an assertion inside
            // the loop fails.
            RequestQueueIdle.await();
            server.stop();
        }
    }
}
