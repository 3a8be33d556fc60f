package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.security.SecurityCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account removal page (opened by its route) takes a reason and passes it on to the confirm step; it works offline. */
@RunWith(RobolectricTestRunner.class)
public class AccountRemoveActivityTest {

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
    }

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

        Intent commit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AccountRemoveCommitActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals("其他:不再使用", commit.getStringExtra("reason"));
    }

    @Test
    public void noReasonChosenIsRefused() {
        AccountRemoveActivity page = open();
        page.findViewById(R.id.next_step_btn).performClick();

        assertEquals("请先选择注销原因", ShadowToast.getTextOfLatestToast());
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(AccountRemoveCommitActivity.class.getName(), i.getComponent().getClassName());
        }
    }
}
