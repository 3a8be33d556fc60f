/*
 * Tests DebugActivity. Its show-index-data checkbox sets GlobalSetting.showIndexData, and its IP
 * row starts IPActivity for a result. The entered host:port then replaces
 * ServerEnvironments.serverHosts[0]. The second test starts two seeded ShopServers and enters each
 * one's address in turn through the enter helper. It then sends an SMS-code request and waits
 * until that server records the phone. Finally an empty address is entered to show the toast and
 * that the host stays on the second server. The finally block drains requests before stopping both
 * servers.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.ServerEnvironments;
import com.lanvevio.shopserver.ShopServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** Ticking "show floor data" switches the setting the home items read; the IP row opens the server setting. */
    @Test
    public void switchesIndexDataAndOpensTheServerSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class);
        DebugActivity page = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();

        ((CheckBox) page.findViewById(R.id.cb_show_index_data)).performClick();
        // The value is read from the GlobalSetting singleton, not from the page, so the check
        // proves the click reached the shared setting.
        assertTrue(GlobalSetting.getInstance().showIndexData);

        page.findViewById(R.id.tv_ip_setting).performClick();
        assertEquals(IPActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Enters the address on the server setting that the IP row opens, and comes back with it. */
    private static void enter(DebugActivity page, String address) {
        page.findViewById(R.id.tv_ip_setting).performClick();
        // Only the intent of the pending request is used, both to build IPActivity and to route
        // its result back to the debug page.
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        IPActivity ip = Robolectric.buildActivity(IPActivity.class, open.intent).setup().get();
        ((EditText) ip.findViewById(R.id.et)).setText(address);
        ip.findViewById(R.id.btn).performClick();
        // Robolectric does not pass results between the two pages by itself. So IPActivity's
        // recorded code and intent are handed to the debug page here, and the host checks after
        // enter depend on this.
        shadowOf(page).receiveResult(open.intent, shadowOf(ip).getResultCode(), shadowOf(ip).getResultIntent());
    }

    /** The entered host:port takes the app's next requests; an empty entry is refused and changes nothing. */
    @Test
    public void theEnteredServerTakesTheAppsNextRequests() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        // Two servers are needed to show the switch, since each one can only receive requests sent
        // after its own address was entered.
        ShopServer first = ShopServer.startSeeded();
        ShopServer second = ShopServer.startSeeded();
        try {
            DebugActivity page = Robolectric.buildActivity(DebugActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)).setup().get();
            for (ShopServer server : new ShopServer[] {first, second}) {
                enter(page, server.hostAndPort());
                assertEquals(server.hostAndPort(), ServerEnvironments.serverHosts[0]);
                assertTrue(((TextView) page.findViewById(R.id.tv_server)).getText().toString().contains(server.hostAndPort()));
                // A different phone per server lets the final check tell which server received
                // which request.
                String phone = server == first ? "13811110001" : "13811110002";
                // Both callbacks are empty. The outcome is observed in the server's smsCodes map
                // instead of in the app's response.
                RequestDispatcher.sendPost(ApiActions.ApiApp_CustomerSendValidationCode(phone), new ResponseListener() {
                    @Override
                    public void onJsonResponse(JSONObject json) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                // Polls until the server has stored a code for the phone. The assertTrue after it
                // turns a timeout into a plain failure.
                ProfileActivityTest.waitFor(() -> server.state.smsCodes.containsKey(phone));
                assertTrue(server.state.smsCodes.containsKey(phone));
            }
            // The first server must hold no code for the second phone, so the second request went
            // only to the second server.
            assertNull(first.state.smsCodes.get("13811110002"));

            enter(page, "");
            // The empty entry is refused with this toast.
            assertEquals("ip不能为空", ShadowToast.getTextOfLatestToast());
            // The refused entry leaves serverHosts[0] on the second server's address, so the
            // setting did not change.
            assertEquals(second.hostAndPort(), ServerEnvironments.serverHosts[0]);
        } finally {
            // Answers still on their way are drained before the servers stop, so they cannot land
            // in a later test.
            RequestQueueIdle.await();
            first.stop();
            second.stop();
        }
    }
}
