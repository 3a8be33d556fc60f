/*
 * Opens the delivery-address chooser the way checkout does and checks which row is marked and what
 * a tap sends back. Two addresses are created for user u1 through the server's add-address path
 * before the page is opened with the second one's id. The choice comes back as an AddressBean
 * posted on the default EventBus. This test object receives it in onAddressChosen while
 * registered, from setUp to tearDown.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SelectDeliveryAddressActivityTest {
    private ShopServer server;
    /**
     * Set by onAddressChosen, and stays null until the page posts an address.
     */
    private AddressBean chosen;

    /**
     * EventBus's default thread mode delivers on the posting thread, so chosen is already set when
     * performClick returns.
     */
    @Subscribe
    public void onAddressChosen(AddressBean bean) {
        chosen = bean;
    }

    @Before
    public void startServer() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // Registering needs at least one @Subscribe method on this class, which onAddressChosen
        // provides. Unregistering after each test keeps old instances from receiving later posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() throws Exception {
        EventBus.getDefault().unregister(this);
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The checkout page's address row: ActivityRouter.openSelectDeliveryAddress with the order's address id. */
    @Test
    public void theCheckoutsAddressIsCheckedAndTappingAnotherChoosesIt() throws Exception {
        String credential = server.state.newCredential(server.state.users.get("u1"));
        String first = OrderScreensSupport.call(server, credential, "/myaccount/addAddressNew/v3", "name=Li&mobile=13800000000&street=Road1").getString("addressId");
        String second = OrderScreensSupport.call(server, credential, "/myaccount/addAddressNew/v3", "name=Wang&mobile=13900000000&street=Road2").getString("addressId");
        // The stored credential makes the page's own address request run as u1.
        PreferenceUtils.setUserCredentials(credential);
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putInt("intent_extra_page_flag", 18);
        bundle.putString("intent_extra_address_id", second);
        ActivityRouter.openSelectDeliveryAddress(checkout, bundle);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectDeliveryAddressActivity.class.getName(), opened.getComponent().getClassName());
        SelectDeliveryAddressActivity page = Robolectric.buildActivity(SelectDeliveryAddressActivity.class, opened).setup().get();
        // Waits until the address list is on screen with the Road2 row shown.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "Road2") != null);

        View firstRow = OrderScreensSupport.rowOf(OrderScreensSupport.shown(page, "Road1"));
        View secondRow = OrderScreensSupport.rowOf(OrderScreensSupport.shown(page, "Road2"));
        // Only the row whose id came in the bundle shows its check mark; the other is INVISIBLE.
        assertEquals(View.INVISIBLE, firstRow.findViewById(R.id.item_select_delivery_address_check_iv).getVisibility());
        assertEquals(View.VISIBLE, secondRow.findViewById(R.id.item_select_delivery_address_check_iv).getVisibility());

        // Tapping the unchecked first row posts its AddressBean and finishes the page, as the
        // following assertions check.
        firstRow.performClick();
        assertEquals(first, chosen.getAddressId());
        assertTrue(page.isFinishing());
    }
}
