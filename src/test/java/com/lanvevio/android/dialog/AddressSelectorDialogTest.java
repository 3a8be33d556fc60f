/*
 * Drives the new-address page against a local ShopServer. Each test opens the page through
 * ActivityRouter, taps the region field to open the selector dialog, and picks a region level by
 * level through the dialog's child SelectListFragments. setUp starts the server and signs in user
 * u1 with stored credentials. tearDown clears them, lets the request queue drain and then stops
 * the server, in that order so late answers cannot reach the next test. The tests check the region
 * text the page shows, the codes saved on the server, the tab count after the last level, and a
 * retry after a failed load.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.ProfileActivityTest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.EditAddressActivity;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.fragment.SelectListFragment;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.ServerEnvironments;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The region selector (AddressSelectorDialog, a SelectListFragment a level) of the new-address page. */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectorDialogTest {
    private ShopServer server;
    private Application app;
    private ShopState.User user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDelegate.app = app;
        // The static application reference and the security setup come before anything that sends
        // a request.
        SecurityCenter.initialize(app);
        server = ShopServer.startForApp();
        user = server.state.users.get("u1");
        // The credential comes from the server's own state for u1, so the page's requests are
        // answered as that user.
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
    }

    @After
    public void tearDown() throws Exception {
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The new-address page, opened as the address list's 新增 opens it. */
    private EditAddressActivity openNewAddress() {
        // The router is called from an empty activity. The intent it starts is read back from the
        // shadow application and used to build the real page, so the page gets exactly the extras
        // the router put in.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_extra_address_default", true);
        bundle.putInt("intent_extra_page_flag", 0); // EditAddressActivity.TYPE_ADD
        ActivityRouter.openEditAddress(list, bundle);
        return Robolectric.buildActivity(EditAddressActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The region selector that a tap on the page's region field opens. */
    private static AddressSelectorDialog openRegions(EditAddressActivity page) {
        long now = SystemClock.uptimeMillis();
        // One ACTION_UP at 0,0 is what the region field receives. Idling the main looper then lets
        // the dialog fragment's commit run before the fragment is looked up by its tag.
        page.getMRegionEt().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        return (AddressSelectorDialog) page.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    /** Taps the row named so in the level's list, once the list shows it. */
    private static void tap(AddressSelectorDialog dialog, int level, String name) throws InterruptedException {
        // The one-element array lets the lambda store the fragment it finds, because a lambda can
        // capture only effectively final locals.
        SelectListFragment[] list = new SelectListFragment[1];
        ProfileActivityTest.waitFor(() -> {
            for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
                // Only a list at the wanted level that already has rows counts, since rows arrive
                // after that level's answer. If several match, the last one in the fragment list
                // is kept.
                if (f instanceof SelectListFragment && ((SelectListFragment) f).getMLevel() == level
                        && ((SelectListFragment) f).getMAdapter().getItemCount() > 0) {
                    list[0] = (SelectListFragment) f;
                }
            }
            return list[0] != null;
        });
        // The assertion message names the level whose list never got rows.
        assertNotNull("level " + level + " listed", list[0]);
        RecyclerView.Adapter adapter = list[0].getMAdapter();
        RecyclerView recycler = list[0].getMRecyclerView();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound directly through the adapter, so the test does not depend
            // on the RecyclerView having laid them out. The first row whose name text matches gets
            // the click.
            RecyclerView.ViewHolder row = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (name.equals(((TextView) row.itemView.findViewById(R.id.item_address_name_tv)).getText().toString())) {
                row.itemView.performClick();
                return;
            }
        }
        // Reaching here means the level listed rows, but none with that name.
        throw new AssertionError(name + " not listed at level " + level);
    }

    @Test
    public void theRegionPickedLevelByLevelIsSavedWithTheNewAddress() throws Exception {
        EditAddressActivity page = openNewAddress();
        page.getMConsigneeEt().setText("赵六");
        page.getMPhoneEt().setText("13700000000");
        page.getMDetailEt().setText("张江路88号");

        AddressSelectorDialog dialog = openRegions(page);
        assertNotNull(dialog);
        // 上海市 is listed at both the first and second level, so each tap names its level to pick
        // the right list.
        tap(dialog, 0, "上海市");
        tap(dialog, 1, "上海市");
        tap(dialog, 2, "浦东新区");
        // Idling lets the dialog hand the picked names back to the page before its field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The field joins the three picked names with single spaces.
        assertEquals("上海市 上海市 浦东新区", page.getMRegionEt().getText().toString());

        // The page finishes after saving, so waiting for isFinishing means the server has the
        // address.
        page.getMStoreBtn().performClick();
        ProfileActivityTest.waitFor(page::isFinishing);
        assertEquals(1, server.state.addresses(user).size());
        ShopState.Address saved = server.state.addresses(user).get(0);
        assertEquals("赵六", saved.name);
        // Each level's code is stored in its own field of the saved address.
        assertEquals("310000", saved.regionCode);
        assertEquals("310100", saved.cityCode);
        assertEquals("310115", saved.districtCode);
    }

    /** Once a district is picked, the tab row still shows the three levels only. */
    @Test
    public void pickingTheDistrictKeepsThreeTabs() throws Exception {
        EditAddressActivity page = openNewAddress();
        AddressSelectorDialog dialog = openRegions(page);
        tap(dialog, 0, "上海市");
        tap(dialog, 1, "上海市");
        tap(dialog, 2, "浦东新区");

        // After the district, the count stays at the three levels picked.
        assertEquals(3, dialog.getCurrentTabShowCount());
    }

    /** A region whose cities fail to load (the server is down) loads them when tapped again. */
    @Test
    public void aRegionWhoseCitiesFailedToLoadLoadsThemOnTheNextTap() throws Exception {
        EditAddressActivity page = openNewAddress();
        AddressSelectorDialog dialog = openRegions(page);
        assertNotNull(dialog);
        // Waits until the first level has rows, so the tap below finds 上海市 while the server is
        // still up.
        ProfileActivityTest.waitFor(() -> dialog.getChildFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof SelectListFragment && ((SelectListFragment) f).getMAdapter().getItemCount() > 0));

        // With the server stopped, the city request of the next tap fails.
        server.stop();
        tap(dialog, 0, "上海市");
        // The failing request is allowed to end before the server comes back, so the dialog sees
        // the failure.
        RequestQueueIdle.await();
        server.start();
        // The restarted server's host and port are written into the app's first host entry, so the
        // next requests reach it.
        ServerEnvironments.serverHosts[0] = server.hostAndPort();

        // The same region is tapped again. The level-1 list can only fill if this tap asks for the
        // cities anew.
        tap(dialog, 0, "上海市");
        tap(dialog, 1, "上海市");
        tap(dialog, 2, "浦东新区");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海市 上海市 浦东新区", page.getMRegionEt().getText().toString());
    }
}
