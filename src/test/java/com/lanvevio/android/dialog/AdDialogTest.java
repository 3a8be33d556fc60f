/*
 * Checks AdDialog on a bare Robolectric activity. A listener records each callback it gets into a
 * list, the dialog is built, shown and tapped, and the recorded order shows which view reaches
 * which callback. The static image and click fields are set before the dialog is built. tearDown
 * cancels the dialog's countdown so it cannot run on into a later test.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lanvevio.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    private AdDialog dialog;

    @After
    public void tearDown() {
        // The dialog is created only inside the test, so the dialog or its timer may still be null
        // if the test stopped early.
        if (dialog != null && dialog.countdownTimer != null) {
            dialog.countdownTimer.cancel();
        }
    }

    /**
     * The full-screen ad as the home page opens it: it starts at "3", the skip area reaches the
     * listener's onSkip and the image its onAdClick with the ad's link.
     */
    @Test
    public void skipAndImageReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both static fields are set before initialize runs.
        AdDialog.adImageUrl = "";
        AdDialog.clickUrl = "https://m.lanvevio.com/event/618";
        final List<String> calls = new ArrayList<>();
        dialog = new AdDialog(activity).setListener(new AdDialog.AdListener() {
            @Override
            public void onSkip(DialogInterface d) {
                calls.add("skip");
            }

            @Override
            public void onAdClick(DialogInterface d, String url) {
                calls.add("click " + url);
            }
        }).initialize();
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.tv_time_left)).getText().toString());
        dialog.findViewById(R.id.rl_skip_operatiom).performClick();
        dialog.findViewById(R.id.iv_bg_ad).performClick();
        // The list keeps the click order: skip first, then the image, whose callback carries the
        // clickUrl set above.
        assertEquals("[skip, click https://m.lanvevio.com/event/618]", calls.toString());
    }
}
