package com.lanvevio.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The home page's tabs: the navigation the server sends (one silo per tab) sets each silo's tab index
 * and tells the home page that the silos changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SiloNavigationManagerTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        com.lanvevio.android.security.SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean siloChanged() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if ("event_silo_changed".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void serverNavigationSetsTheHomeTabs() throws Exception {
        SiloNavigationManager.getSiloNewNavigation();
        for (int i = 0; i < 500 && !siloChanged(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(siloChanged());
        // the server's silos, in its order: 精选, 女装, 男装; silos it does not list get no tab
        assertEquals(0, HomePageBaseModel.SiloType.TYPE_MAIN.getTabIndex());
        assertEquals(1, HomePageBaseModel.SiloType.TYPE_NEW_WOMEN.getTabIndex());
        assertEquals(2, HomePageBaseModel.SiloType.TYPE_NEW_MEN.getTabIndex());
        assertEquals(-1, HomePageBaseModel.SiloType.TYPE_BAG.getTabIndex());
        assertEquals(HomePageBaseModel.SiloType.TYPE_NEW_MEN, HomePageBaseModel.SiloType.getSiloTypeByTabIndex(2));
    }
}
