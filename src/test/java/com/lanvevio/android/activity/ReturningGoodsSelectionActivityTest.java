package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvevio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReturningGoodsSelectionActivityTest {

    /** Opened as the return policy page opens it; OK with no goods ticked asks for a choice and goes nowhere. */
    @Test
    public void okWithNothingSelectedAsksToChooseGoods() {
        Activity policy = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_order_number", "O100");
        bundle.putBoolean("intent_extra_cross_border", false);
        ActivityRouter.openReturnSelection(policy, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReturningGoodsSelectionActivity.class.getName(), opened.getComponent().getClassName());

        ReturningGoodsSelectionActivity selection = Robolectric.buildActivity(ReturningGoodsSelectionActivity.class, opened).setup().get();
        selection.findViewById(R.id.rlayout_selection_ok).performClick();

        assertEquals("请选择要退货的商品", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
