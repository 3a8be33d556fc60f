/*
 * Robolectric tests that drive the feedback screen against a local ShopServer. setUp signs user u1
 * in with a fresh credential and clears the toast record and the shared picture selection. open()
 * reaches the screen through the router, the way a caller would. Each test then clicks through one
 * tab and checks either what the server stored or which intent was started. Server answers come
 * back on other threads and are only delivered when the main looper is idled, which is why
 * idleUntil polls and tearDown drains the request queue before the server stops.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ImageSelectionManager;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** 意见反馈 (FeedbackActivity): the experience tab (FeedbackExperienceFragment) and the issue tab (FeedbackIssueFragment). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Started fresh for every test, so its state (users, stored feedbacks) starts empty of earlier
     * submissions.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The application is set before SecurityCenter.initialize, which is handed it, and before
        // any screen is built.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // The submission test expects the stored feedback to carry "u1", which holds only because
        // this credential is set before the page opens.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // Without this reset, getTextOfLatestToast could return a toast left over from an earlier
        // test.
        ShadowToast.reset();
        ImageSelectionManager.getInstance().clearImages(); // the picked pictures are a singleton shared with other screens
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs up to 3000 rounds of idling the main looper and sleeping 10 ms, so about 30 seconds at
     * most; it returns quietly on timeout and leaves the failure to the caller's assertions.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The settings page's "意见反馈" entry (its route). */
    private FeedbackActivity open() {
        // A plain Activity plays the settings page, so the real route code in
        // ActivityRouter.openFeedback is what gets tested.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openFeedback(settings);
        // Pops the intent the router started; checking its class proves the route targets
        // FeedbackActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // Building from the routed intent keeps any extras the router put on it.
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();
        // Lets posted work such as fragment attachment run, so getExperienceFragment().getView()
        // below is not null.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void submittedFeedbackReachesTheServerWithTheChosenKind() throws Exception {
        FeedbackActivity page = open();
        android.view.View tab = page.getExperienceFragment().getView();
        // The kind is chosen before typing; the stored kind is later compared with this button's
        // label.
        tab.findViewById(R.id.feedback_experience_logistics_tab).performClick();
        EditText content = tab.findViewById(R.id.feedback_experience_content_et);
        content.setText("快递太慢了");
        // The counter shows the character count: "快递太慢了" has five characters, giving "5字".
        assertEquals("5字", ((android.widget.TextView) tab.findViewById(R.id.feedback_experience_count_tip_tv)).getText().toString());
        ((EditText) tab.findViewById(R.id.feedback_experience_phone_et)).setText("13800000000");
        tab.findViewById(R.id.feedback_experience_submit_btn).performClick();
        // Submitting finishes the page only after the server answers, so this waits on isFinishing
        // rather than on a fixed idle.
        idleUntil(page::isFinishing);

        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state.feedbacks.size());
        // Each stored feedback is a String array: index 0 is the user, 2 the kind, 3 the content
        // and 5 the phone; indexes 1 and 4 are not checked here.
        String[] sent = server.state.feedbacks.get(0);
        assertEquals("u1", sent[0]);
        assertEquals(((android.widget.Button) tab.findViewById(R.id.feedback_experience_logistics_tab)).getText().toString(), sent[2]);
        assertEquals("快递太慢了", sent[3]);
        assertEquals("13800000000", sent[5]);
    }

    @Test
    public void theIssueTabsHotlineOpensTheDialler() throws Exception {
        FeedbackActivity page = open();
        // The issue tab's title switches the pager to page 1; the idle lets the page change
        // settle.
        page.findViewById(R.id.feedback_tab_issue_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.getMViewPage().getCurrentItem());
        page.getIssueFragment().getView().findViewById(R.id.feedback_issue_cs_hot_line_btn).performClick();
        // The hotline button first shows a confirm dialog, and only the dialog's confirm button
        // starts the dialler.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_common_confirm_btn).performClick();

        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the number in the dialler and places no call.
        assertEquals("tel:4001234567", dial.getDataString());
        // After switching tabs, the experience fragment is still attached to the activity.
        assertTrue(page.getExperienceFragment().isAdded());
    }
}
