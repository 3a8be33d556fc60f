/*
 * Shows VipPageDialog in a bare FragmentActivity, recreates the activity, and finds the restored
 * fragment by its tag to check that getUrl still returns the address given to the constructor.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VipPageDialogTest {

    /**
     * The VIP page keeps its address when the screen is rotated and the dialog is made again.
     */
    @Test
    public void urlSurvivesRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new VipPageDialog("https://m.lanvevio.com/vip").show(controller.get().getSupportFragmentManager(), "VipPageDialog");
        // Run now so the dialog fragment is added before recreate; a still-pending show would
        // leave no fragment to save and restore.
        controller.get().getSupportFragmentManager().executePendingTransactions();

        controller.recreate();

        // Found by the same tag used in show; the cast needs the restored fragment to still be a
        // VipPageDialog.
        VipPageDialog dialog = (VipPageDialog) controller.get().getSupportFragmentManager().findFragmentByTag("VipPageDialog");
        assertEquals("https://m.lanvevio.com/vip", dialog.getUrl());
    }
}
