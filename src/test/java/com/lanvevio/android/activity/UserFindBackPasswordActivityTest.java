package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    private UserFindBackPasswordActivity openAndCommit(String account) {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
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
        openAndCommit("13800000000");
        Intent[] next = new Intent[1];
        ProfileActivityTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertNotNull(next[0]);
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(BaseJaqActivity.UserOperation.FIND_BACK_PASSWORD, next[0].getSerializableExtra("intent_extra_user_operation"));
        assertEquals("13800000000", next[0].getSerializableExtra("intent_extra_phone"));
        assertNotNull(server.state.smsCodes.get("13800000000"));
    }

    @Test
    public void unknownAccountShowsTheServersMessage() throws Exception {
        UserFindBackPasswordActivity page = openAndCommit("13900000000");
        TextView error = page.findViewById(R.id.tv_error_info_tip);
        ProfileActivityTest.waitFor(() -> error.getText().length() > 0);
        assertEquals("该账号不存在", error.getText().toString());
    }
}
