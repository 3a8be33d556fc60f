package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.LoginUnionResult;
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

/** An email account without a phone, signed in by password, is asked to bind one: the server sends the code and the code page opens. */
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

    @Test
    public void phoneGetsACodeForBinding() throws Exception {
        // the extras the account login page gives when the signed-in account has no mobile
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUnionResult union = new LoginUnionResult();
        union.setBindSwitch(false);
        union.setTelExist(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_login_info_type_obj", BaseJaqActivity.LoginInfoType.TYPE_GLAMOUR_SALES);
        bundle.putSerializable("intent_extra_login_union_obj", union);
        bundle.putSerializable("intent_extra_login_success_target", BaseJaqActivity.LoginSuccessTarget.TYPE_NORMAL);
        ActivityRouter.openBindPhoneByEmail(login, bundle);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserBindPhoneByEmailAccountActivity page = Robolectric.buildActivity(UserBindPhoneByEmailAccountActivity.class, open).setup().get();

        ((EditText) page.findViewById(R.id.et_phone_number)).setText("13912345678");
        ClickThrottle.isThrottled(0); // another key: the commit tap is not taken for a repeat
        page.findViewById(R.id.rl_commit).performClick();
        Intent[] next = new Intent[1];
        ProfileActivityTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertNotNull(next[0]);
        assertEquals(UserInputPhoneValidationCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(BaseJaqActivity.UserOperation.BIND_PHONE_FOR_EMAIL, next[0].getSerializableExtra("intent_extra_user_operation"));
        assertEquals("13912345678", next[0].getSerializableExtra("intent_extra_phone"));
        assertNotNull(server.state.smsCodes.get("13912345678"));
    }
}
