/*
 * Drives the editing of a saved address. setUp starts a ShopServer and adds two addresses for user
 * u1 through the server's addAddressNew endpoint: Li with the 310xxx region codes, then Wang with
 * the 110xxx ones. It then stores u1's credential and clears old toasts. editFirstRow opens the
 * address list through ActivityRouter and waits for Li's row. It then taps an "编辑" link and builds
 * EditAddressActivity from the started intent, checking the prefilled consignee and region. The
 * tests either save a new street and read it back from the server's state, or blank the consignee
 * and expect a toast with nothing saved.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Editing an address from the address list ("编辑" of a row). */
@RunWith(RobolectricTestRunner.class)
public class EditAddressActivityTest {
    private ShopServer server;
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        String credential = server.state.newCredential(user);
        // The addresses are created straight on the server before the app receives the credential,
        // so the list page finds both already present when it loads.
        OrderScreensSupport.call(server, credential, "/myaccount/addAddressNew/v3", "name=Li&mobile=13800000000&street=Road1&regionCode=310000&cityCode=310100&districtCode=310101");
        OrderScreensSupport.call(server, credential, "/myaccount/addAddressNew/v3", "name=Wang&mobile=13900000000&street=Road2&regionCode=110000&cityCode=110100&districtCode=110105");
        // The credential is stored only after seeding, so every request the app makes is made as
        // u1.
        PreferenceUtils.setUserCredentials(credential);
        // Clears toasts from earlier tests so getTextOfLatestToast only sees this test's messages.
        ShadowToast.reset();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs the main looper in 10 ms steps until done holds. It gives up silently after 3000 rounds
     * (at least 30 seconds), so each caller asserts afterwards.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private EditAddressActivity editFirstRow() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openAddressList(mine);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, opened).setup().get();
        // The row text joins the province, city and district names with the street and no
        // separators. The lambda keeps polling while shown returns null for it.
        idleUntil(() -> OrderScreensSupport.shown(list, "上海市上海市黄浦区Road1") != null);
        // The tapped link is the first "编辑" that shown finds. The Li checks below confirm it
        // belongs to the first address.
        OrderScreensSupport.shown(list, "编辑").performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        EditAddressActivity page = Robolectric.buildActivity(EditAddressActivity.class, edit).setup().get();
        assertEquals("Li", page.getMConsigneeEt().getText().toString());
        // The region field shows the same three names separated by single spaces, unlike the list
        // row.
        assertEquals("上海市 上海市 黄浦区", page.getMRegionEt().getText().toString());
        return page;
    }

    @Test
    public void savingTheEditedStreetUpdatesTheAddress() throws Exception {
        EditAddressActivity page = editFirstRow();
        page.getMDetailEt().setText("南京东路100号");
        page.getMStoreBtn().performClick();
        // The page is polled until it finishes, because the save is checked only through the
        // server afterwards.
        idleUntil(page::isFinishing);

        assertTrue(page.isFinishing());
        ShopState.Address first = server.state.addresses(user).get(0);
        assertEquals("南京东路100号", first.street);
        assertEquals("310101", first.districtCode); // the region is kept
        // The count is still two, so the save changed Li's address in place instead of adding a
        // third.
        assertEquals(2, server.state.addresses(user).size());
    }

    @Test
    public void anEmptyConsigneeIsRefused() throws Exception {
        EditAddressActivity page = editFirstRow();
        // A single space must count as empty, so the consignee is judged after trimming.
        page.getMConsigneeEt().setText(" ");
        page.getMStoreBtn().performClick();

        // The refusal needs no looper polling, so the toast is already there right after the
        // click.
        assertEquals("收货人不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Li's name on the server is unchanged, so the refused form sent nothing.
        assertEquals("Li", server.state.addresses(user).get(0).name);
    }
}
