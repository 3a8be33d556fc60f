/*
 * Checks the category template page against a local ShopServer, with no sign-in stored. The page
 * is built with a "categoryId" extra. A loading dialog is expected right after setup, and once the
 * list's adapter is set, the list must hold more than one row and that dialog must be gone.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpecialSiloTemplateActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The category's template: its events are listed, and the loading dialog goes as they arrive. */
    @Test
    public void theLoadingDialogGoesWhenTheTemplateArrives() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialSiloTemplateActivity.class).putExtra("categoryId", "women");
        SpecialSiloTemplateActivity page = Robolectric.buildActivity(SpecialSiloTemplateActivity.class, intent).setup().get();
        // Taken right after setup, before any polling, so it is the dialog shown while the
        // template request is still open.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading); // shown while the template loads
        // PullToRefreshListView wraps the real ListView, and the adapter is read from that inner
        // view.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_special_silo)).getRefreshableView();
        // Waits for the adapter, which shows that the template answer has been handled.
        MerchandiseActivityTest.waitFor(() -> list.getAdapter() != null);

        assertTrue(list.getAdapter().getCount() > 1); // the header image and the category's event
        // The same dialog object seen at the start must now be hidden.
        assertFalse(loading.isShowing());
    }
}
