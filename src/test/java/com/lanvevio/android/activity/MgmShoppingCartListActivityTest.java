/*
 * Drives the cart's share flow from end to end against a local ShopServer under Robolectric. The
 * test fills a signed-in user's cart through the server's HTTP API and opens
 * MgmShoppingCartListActivity the way the router does. It then picks one product, creates the list
 * and follows the share button into MgmShareImageCreateActivity, which must draw a picture, save
 * it to a file and return that file. The second test starts the picture screen directly, with a
 * hand-built BuyerShareImageInfo whose avatar address cannot load. Both tests rely on setUp's
 * order (application, then SecurityCenter, then server) and on tearDown draining requests and
 * timers before the server stops.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BuyerShareImageInfo;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 购物清单: the cart's share button lists the bag's products; the picked ones are saved as a list on the server and
 * shared as a picture card (MgmShareImageCreateActivity) made from the list's share information.
 */
@RunWith(RobolectricTestRunner.class)
public class MgmShoppingCartListActivityTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // SecurityCenter.initialize is handed AppDelegate.app, so the field must hold the
        // Robolectric application before that call.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        // the banner pagers of the screens left open tick on every 3 s: stop them
        BannerTimers.stopAll();
        // Stopped last, after the request queue has drained, so that no request still in flight
        // meets a closed port.
        server.stop();
    }

    /**
     * Measures and lays out the whole window at exactly 1080 by 1920 pixels. Robolectric runs no
     * layout pass by itself, and without one the GridView has no child views for getChildAt to
     * return.
     */
    private static void layOut(Activity page) {
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void thePickedProductIsSavedAndSharedAsAPictureCard() throws Exception {
        // The cart is filled through the server's API with a fresh credential for u1, and the same
        // credential is then stored for the app, so the list page reads this cart: two lines, p1
        // and p4.
        String credential = server.state.newCredential(server.state.users.get("u1"));
        OrderScreensSupport.call(server, credential, "/cart/add/v3", "productId=p1&sizeId=p1-M");
        OrderScreensSupport.call(server, credential, "/cart/add/v3", "productId=p4&sizeId=p4-42");
        PreferenceUtils.setUserCredentials(credential);

        // A bare Activity serves only as the caller for the router. The intent it starts is taken
        // from the application's shadow and used to build the real page.
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openMgmShoppingCartList(cart, null); // the cart header's share button
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmShoppingCartListActivity.class.getName(), next.getComponent().getClassName());
        MgmShoppingCartListActivity page = Robolectric.buildActivity(MgmShoppingCartListActivity.class, next).setup().get();
        GridView grid = page.findViewById(R.id.gridview);
        // The adapter is set once the cart answer arrives; its two items are the two adds made
        // above.
        MerchandiseActivityTest.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        layOut(page);
        grid.getChildAt(0).performClick(); // picks p1
        assertEquals("已选 1 件商品", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        // Creating the list saves the picked product on the server and then shows the share panel.
        // The wait holds until that dialog has its m_but button.
        page.findViewById(R.id.btn_createlist).performClick();
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.m_but) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        // Robolectric logs every start as a start for result too (the list page's own among them): forget those, so
        // that the wait below sees only what the share button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        panel.findViewById(R.id.m_but).performClick(); // 微信
        // The one-element array lets the lambda keep the intent it polled.
        // getNextStartedActivityForResult removes each intent it returns, so intents without a
        // component are dropped and polling goes on until the explicit start of the picture
        // screen.
        ShadowActivity.IntentForResult[] card = new ShadowActivity.IntentForResult[1];
        MerchandiseActivityTest.waitFor(() -> (card[0] = shadowOf(page).getNextStartedActivityForResult()) != null
                && card[0].intent.getComponent() != null);

        assertNotNull(card[0]);
        assertEquals(MgmShareImageCreateActivity.class.getName(), card[0].intent.getComponent().getClassName());
        assertEquals(11, card[0].requestCode);
        BuyerShareImageInfo info = (BuyerShareImageInfo) card[0].intent.getSerializableExtra("intent_extra_buyer_list_bean");
        // Only p1 was picked, so the card carries one product image out of the cart's two.
        assertEquals(1, info.getProductImg().length);

        MgmShareImageCreateActivity picture = Robolectric.buildActivity(MgmShareImageCreateActivity.class, card[0].intent).setup().get();
        // The card's date line is built from the current clock, so the expected text is formatted
        // here in the same yyyy.MM.dd pattern, followed by the product count.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        assertEquals(today + " 共1件商品", ((TextView) picture.findViewById(R.id.tv_data)).getText().toString());
        assertEquals(server.state.users.get("u1").userName, ((TextView) picture.findViewById(R.id.tv_name)).getText().toString());

        // once shown, the card is drawn with its QR code and pictures and saved; its file goes back to the list
        picture.onWindowFocusChanged(true);
        // At most 30 rounds of 100 ms of main-looper time, 3 s in all. The loop ends as soon as
        // the screen finishes with its result.
        for (int i = 0; i < 30 && !picture.isFinishing(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
        // The returned path must name an existing regular file; being set is not enough.
        assertEquals(true, new java.io.File(shadowOf(picture).getResultIntent().getStringExtra("intent_extra_buyer_image_path")).isFile());
    }

    /** A card whose avatar doesn't load (its server is unreachable) is still drawn, with the placeholder, and saved. */
    @Test
    public void aCardWithAPictureThatFailsIsStillSaved() throws Exception {
        // Built by hand, not from a saved list: the share URL and the product URL point at the
        // test server, while the avatar URL points at a port where nothing listens.
        BuyerShareImageInfo info = new BuyerShareImageInfo();
        info.setCustomerName("Li");
        info.setSize(1);
        info.setShareUrl("http://" + server.hostAndPort() + "/share/list1");
        info.setHeadImg("http://127.0.0.1:1/avatar.png"); // nothing answers there
        info.setProductImg(new String[] {"http://" + server.hostAndPort() + "/pictures/product/p1.png"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MgmShareImageCreateActivity.class)
                .putExtra("intent_extra_buyer_list_bean", info);
        MgmShareImageCreateActivity picture = Robolectric.buildActivity(MgmShareImageCreateActivity.class, intent).setup().get();
        picture.onWindowFocusChanged(true);
        // Up to 300 rounds. The real 20 ms sleep gives the background threads time to finish or
        // fail, and idling the main looper afterwards delivers their callbacks. A failed avatar
        // must not stop the screen from finishing with RESULT_OK.
        for (int i = 0; i < 300 && !picture.isFinishing(); i++) { // the pictures load on the loader's threads
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picture).getResultCode());
    }
}
