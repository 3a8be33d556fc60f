/*
 * Checks the return-policy page with no server. The page is opened through ActivityRouter for
 * order O100, and its agree button must store that the policy was read, start the return-selection
 * page with the same order number, and finish.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvevio.android.R;
import com.lanvevio.android.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ReturningGoodsPolicyActivityTest {

    @Test
    public void readingThePolicyRemembersItAndOpensTheReturnSelection() {
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", "O100");
        bundle.putBoolean("intent_extra_cross_border", false);
        // Precondition: the flag must be unset when the test starts, so that a later true can only
        // come from the agree tap; it is read with the same arguments as the final check.
        assertFalse(PreferenceUtils.getBoolean("key_returning_goods_policy_read", false, true));
        ActivityRouter.openReturnPolicy(order, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records the start, and the recorded intent is used to build the policy page.
        assertEquals(ReturningGoodsPolicyActivity.class.getName(), opened.getComponent().getClassName());

        ReturningGoodsPolicyActivity policy = Robolectric.buildActivity(ReturningGoodsPolicyActivity.class, opened).setup().get();
        policy.findViewById(R.id.returning_goods_policy_agree_btn).performClick();

        assertTrue(PreferenceUtils.getBoolean("key_returning_goods_policy_read", false, true));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The selection page is compared by its class name as a string, so only the started intent
        // is checked and that page is never built.
        assertEquals("com.lanvevio.android.activity.ReturningGoodsSelectionActivity", next.getComponent().getClassName());
        assertEquals("O100", next.getStringExtra("intent_extra_order_number"));
        assertTrue(policy.isFinishing());
    }
}
