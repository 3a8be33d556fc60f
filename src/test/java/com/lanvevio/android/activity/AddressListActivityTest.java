/*
 * Seeds u1 with two addresses by posting straight to the server before any page opens. The test
 * then signs in and opens the address list the way the Mine tab does. It taps 设为默认 and checks on
 * the server that the second address became the default and the first no longer is. Each test gets
 * its own server and credential from startServer, and stopServer drains pending requests before
 * stopping it.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    private ShopServer server;
    private String credential;

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
        // The region, city and district codes are what the page turns into the place names that
        // precede the street in the listed text.
        OrderScreensSupport.call(server, credential, "/myaccount/addAddressNew/v3", "name=Li&mobile=13800000000&street=Road1&regionCode=310000&cityCode=310100&districtCode=310101");
        OrderScreensSupport.call(server, credential, "/myaccount/addAddressNew/v3", "name=Wang&mobile=13900000000&street=Road2&regionCode=110000&cityCode=110100&districtCode=110105");
        // The credential is stored only after seeding, so the page itself starts signed in as u1.
        PreferenceUtils.setUserCredentials(credential);
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The Mine tab's "收货地址" entry: ActivityRouter.openAddressList. */
    @Test
    public void makingTheSecondAddressTheDefault() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAddressList(mine);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), opened.getComponent().getClassName());
        AddressListActivity page = Robolectric.buildActivity(AddressListActivity.class, opened).setup().get();
        // The list loads asynchronously; once the second address is shown, the first is expected
        // to be shown too.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "北京市北京市朝阳区Road2") != null);
        assertNotNull(OrderScreensSupport.shown(page, "上海市上海市黄浦区Road1"));

        OrderScreensSupport.shown(page, "设为默认").performClick();
        // Index 1 of the server's list is the second address added in startServer, the one the tap
        // is expected to make default.
        ShopState.Address second = server.state.addresses(server.state.users.get("u1")).get(1);
        // isDefault is a string flag, "1" for the default address and "0" otherwise.
        MerchandiseActivityTest.waitFor(() -> "1".equals(second.isDefault));

        assertEquals("1", second.isDefault);
        assertEquals("0", server.state.addresses(server.state.users.get("u1")).get(0).isDefault);
    }
}
