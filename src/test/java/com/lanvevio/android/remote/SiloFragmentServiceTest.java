/*
 * Robolectric test of the silo floor loading done through SiloFragmentService against a local
 * ShopServer. getCmsTypeList fetches the women silo's floor list; requestDetails turns it into a
 * comma-joined id string; getCmsDetailList fetches all floors' details in one request. Each detail
 * is then put into a new CMSDataProvider with fillDetail. Both callbacks arrive on the main
 * looper, so await idles it until each reference is set. tearDown waits for outstanding requests
 * before stopping the server.
 */
package com.lanvevio.android.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.Interface.CMSDataProvider;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.CmsType;
import com.lanvevio.android.entity.ProductCategoryBean;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A home silo page's floors, as NewBaseHomePageFragment loads them through the ARouter service: the
 * floor list of the silo, then one detail request for all floors, each detail put into the page's
 * provider under "id:contentType".
 */
@RunWith(RobolectricTestRunner.class)
public class SiloFragmentServiceTest {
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

    /**
     * 3000 rounds of 10 ms give about 30 s; it returns null if the callback never ran, and the
     * assertNotNull that follows then fails.
     */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 3000 && ref.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void womenSiloFloorsLandInTheProvider() throws Exception {
        SiloFragmentService service = ARouter.getInstance().navigation(SiloFragmentService.class);
        String women = "2018000100000000001";

        AtomicReference<ArrayList<CmsType>> types = new AtomicReference<>();
        // From Java, a Kotlin callback of type (T) -> Unit must return Unit.INSTANCE.
        service.getCmsTypeList(women, list -> { types.set(list); return kotlin.Unit.INSTANCE; });
        assertNotNull(await(types));
        String ids = service.requestDetails(types.get());
        // The floor ids in the floor list's order, joined with a comma: "category,brands".
        assertEquals("category,brands", ids);

        AtomicReference<JSONArray> details = new AtomicReference<>();
        service.getCmsDetailList(women, ids, array -> { details.set(array); return kotlin.Unit.INSTANCE; });
        assertNotNull(await(details));

        CMSDataProvider provider = new CMSDataProvider();
        for (int i = 0; i < details.get().length(); i++) {
            // Each detail array entry is filled in turn; the third argument is passed as null
            // here.
            service.fillDetail(details.get().optJSONObject(i), provider, null);
        }
        // Keys follow the details' order, each built as "id:contentType".
        assertEquals("category:productCategory", provider.getKeyList().get(0));
        assertEquals("brands:filterBrand", provider.getKeyList().get(1));
        // the women silo's category floor lists only the server's women events
        ProductCategoryBean categories = (ProductCategoryBean) provider.getItem(0);
        assertEquals(1, categories.getCategory().size());
        assertEquals("春季女装特卖", categories.getCategory().get(0).getName());
    }
}
