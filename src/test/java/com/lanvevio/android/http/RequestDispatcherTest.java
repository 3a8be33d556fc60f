package com.lanvevio.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BaseCartItem;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomeEventInfoBean;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests go through RequestDispatcher (Volley) to the server that the app's setting names: here the
 * shop server stand-in, set as the manually entered server (index 0). The answers are handled by the
 * app's ResponseListener and parsed by its entities.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RequestParams2 params(String path, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        RequestParams2 params = new RequestParams2();
        params.setParams(map);
        params.setPath(path);
        return params;
    }

    /** Sends as the screens do and runs the main looper until the listener has the JSON. */
    public static JSONObject send(RequestParams2 params, boolean post, AtomicReference<String> errorCode) throws Exception {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                answer.set(jsonObject);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                if (errorCode != null) {
                    errorCode.set(errorNum + ":" + errorInfo);
                }
            }
        };
        if (post) {
            RequestDispatcher.sendPost(params, listener);
        } else {
            RequestDispatcher.sendGet(params, listener);
        }
        for (int i = 0; i < 3000 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from " + params.getUrl(), answer.get());
        return answer.get();
    }

    @Test
    public void homeEventsComeFromTheManuallySetServer() throws Exception {
        RequestParams2 params = params("/home/event/v3", "pageIndex", "1");
        JSONObject json = send(params, false, null);

        assertTrue(params.getUrl(), params.getUrl().startsWith("http://" + server.hostAndPort() + "/appapi/home/event/v3?"));
        HomeEventInfoBean info = HomeEventInfoBean.getHomeEventInfoBeanFromJsonObj(json);
        assertEquals("0", info.getErrorNum());
        HomeEventBean first = info.getLists().get(0);
        assertEquals("春季女装特卖", first.getChineseName());
        // the event's lowest price against its market price: 399.00 / 699.00
        assertEquals("5折起", first.getDiscountText());
    }

    @Test
    public void credentialFromLogInIsStoredAndSentWithLaterRequests() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        send(params("/customer/loginNewMerge/jaq/v3", "email", "demo@shop.test", "password", "wrong"), true, error);
        assertEquals("1:账号或密码错误", error.get());
        String none = PreferenceUtils.getUserCredentials();
        assertTrue(none == null || none.isEmpty());

        send(params("/customer/loginNewMerge/jaq/v3", "email", "demo@shop.test", "password", "secret1"), true, null);
        String credential = PreferenceUtils.getUserCredentials();
        assertFalse(credential == null || credential.isEmpty());

        // no credential parameter: the stored one goes in the request's "credential" header
        assertEquals(0, send(params("/cart/add/v3", "productId", "p1", "sizeId", "p1-M", "qty", "2"), true, null).optInt("errorNum"));
        assertEquals(5, send(params("/cart/add/v3", "productId", "p1", "sizeId", "p1-M", "qty", "4"), true, null).optInt("errorNum"));

        JSONObject cart = send(params("/cart/view_new/v3"), true, null);
        ShoppingCartItem line = null;
        for (BaseCartItem item : BaseCartItem.getCartItemListFromParentJsonArray(cart.optJSONArray("shppingbagList"))) {
            if (item instanceof ShoppingCartItem) {
                line = (ShoppingCartItem) item;
            }
        }
        assertNotNull(line);
        assertEquals("p1-M", line.getProductId()); // with sizes, a cart line's productId is its SKU (ShoppingCarDialog)
        assertEquals(2, line.getQty());
        assertEquals("1198.00", cart.optString("grandTotal"));
    }
}
