/*
 * Sends two broadcasts in turn to the receiver by explicit class name and, after each one, checks
 * that DisguiserConfig holds that broadcast's case id, task id and mock server host. The second
 * round shows that later values replace earlier ones.
 */
package com.tmall.wireless.disguiser.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test platform's broadcast reaches the disguiser's settings through the receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class MdsBroadcastReceiverTest {

    @Test
    public void platformsBroadcastSetsTheCaseAndMockServer() {
        String[][] settings = {{"case-101", "task-7", "mock-a.test:8080"}, {"case-202", "task-9", "mock-b.test:9090"}};
        for (String[] setting : settings) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent().setClassName(RuntimeEnvironment.getApplication(), MdsBroadcastReceiver.class.getName())
                    .putExtra("caseId", setting[0]).putExtra("taskId", setting[1]).putExtra("mockServerHost", setting[2]));
            // Robolectric delivers the broadcast through the main Looper, so idling it runs the
            // receiver before the checks.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(setting[0], DisguiserConfig.getCaseId());
            assertEquals(setting[1], DisguiserConfig.getTaskId());
            assertEquals(setting[2], DisguiserConfig.getMockServerHost());
        }
    }
}
