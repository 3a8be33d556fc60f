/*
 * Checks that a CountdownTimer cancelled right after start and started again runs one full
 * schedule: the anonymous subclass logs each tick and the finish, and the test compares that log
 * once it holds the finish entry.
 */
package com.lanvevio.android.util;

import static org.junit.Assert.assertEquals;

import com.lanvevio.android.activity.MerchandiseActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest {

    /** A countdown that was cancelled starts again from its full time and runs to its end. */
    @Test
    public void startsAgainAfterCancel() throws Exception {
        // Callbacks are logged in arrival order, and the assertion compares the list's toString,
        // so both the order and the exact tick values matter.
        final List<String> calls = new ArrayList<>();
        CountdownTimer countdown = new CountdownTimer(300, 50, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                calls.add("tick " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        countdown.start();
        countdown.cancel();
        countdown.start();
        // The finish entry comes last in a run, so once the condition passed to waitFor holds, the
        // log is complete and can be compared.
        MerchandiseActivityTest.waitFor(() -> calls.contains("finish"));

        // Only two ticks and one finish are expected, so the first start must leave nothing in the
        // log after cancel, and the second start must begin again from the full time.
        assertEquals("[tick 200, tick 100, finish]", calls.toString());
    }
}
