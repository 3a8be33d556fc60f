/*
 * Builds requests with ApiActions, sends them through RequestDispatcher, and feeds the answers to
 * the app's ResponseListener and entity parsers. send drains the main looper until an answer
 * arrives. Login, cart add and cart read run in order against the same server, so the stored
 * credential and cart contents carry from one call to the next within a test.
 */
package com.lanvevio.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.BaseCartItem;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomeEventInfoBean;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.http.RequestParams2;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Requests built by ApiActions go through RequestDispatcher/Volley to the server the app's setting
 * names (here the shop server stand-in, set as the manual server, index 0), and the answers are parsed
 * by the app's own listener and entities.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiActionsTest {
    /**
     * Started for each test and stopped in tearDown after the request queue goes idle.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Set before SecurityCenter.initialize and the server start, because each test gets a new
        // Application.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        com.lanvevio.android.security.SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Sends as the screens do and runs the main looper until the listener has the JSON. */
    private static JSONObject send(RequestParams2 params, boolean post, AtomicReference<String> errorCode) throws Exception {
        // Atomic references let the listener, called on the main looper, hand results back to this
        // method.
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onJsonResponse(JSONObject jsonObject) {
                answer.set(jsonObject);
            }

            @Override
            public void onErrorCode(int errorNum, String errorInfo) {
                // errorCode may be null when a caller does not check errors.
                if (errorCode != null) {
                    // The error is stored as "errorNum:errorInfo", so errorNum 1 with empty info
                    // becomes "1:".
                    errorCode.set(errorNum + ":" + errorInfo);
                }
            }
        };
        if (post) {
            RequestDispatcher.sendPost(params, listener);
        } else {
            RequestDispatcher.sendGet(params, listener);
        }
        // Polls up to 3000 times, 10 ms apart, about 30 s, and stops as soon as the JSON arrives.
        // Draining the main looper lets the response reach the listener.
        for (int i = 0; i < 3000 && answer.get() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The message names the URL, so a timeout shows which request had no answer.
        assertNotNull("no answer from " + params.getUrl(), answer.get());
        return answer.get();
    }

    @Test
    public void homeEventsComeFromTheServerSetAsManualServer() throws Exception {
        // Requests page "1" of the home events.
        RequestParams2 params = ApiActions.ApiApp_HomePageHomeEvent("1");
        JSONObject json = send(params, false, null);

        // The URL prefix shows the request went to the local server's home-event path.
        assertTrue(params.getUrl(), params.getUrl().startsWith("http://" + server.hostAndPort() + "/appapi/home/event/v3?"));
        HomeEventInfoBean info = HomeEventInfoBean.getHomeEventInfoBeanFromJsonObj(json);
        assertEquals("0", info.getErrorNum());
        assertEquals(1, info.getTotalPages());
        HomeEventBean first = info.getLists().get(0);
        assertEquals("春季女装特卖", first.getChineseName());
        // the lowest price of the event against its market price: 399.00 / 699.00
        assertEquals("5折起", first.getDiscountText());
    }

    @Test
    public void signedInCredentialIsStoredAndSentWithLaterRequests() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        // A wrong password yields JSON with errorNum 1. The listener also reports the error code,
        // and send still returns the JSON.
        JSONObject refused = send(ApiActions.ApiApp_CustomerLoginNewMerge("demo@shop.test", "wrong", "", "", "", "", ""), true, error);
        assertEquals(1, refused.optInt("errorNum"));
        // Only the "1:" prefix is compared, so the error text can vary.
        assertEquals("1:", error.get().substring(0, 2));
        // A refused login must leave no stored credential; null and empty both count as none.
        assertTrue(PreferenceUtils.getUserCredentials() == null || PreferenceUtils.getUserCredentials().isEmpty());

        PreferenceUtils.putString("user_id", "u1", true); // signed in (saveUserInfo): later answers' credentials are kept
        send(ApiActions.ApiApp_CustomerLoginNewMerge("demo@shop.test", "secret1", "", "", "", "", ""), true, null);
        String credential = PreferenceUtils.getUserCredentials();
        // Once user_id is stored, a successful login's credential is kept.
        assertFalse(credential == null || credential.isEmpty());

        // The credential stored above is sent with this request, and adding quantity 2 brings the
        // count to 2.
        JSONObject added = send(ApiActions.ApiApp_CartAdd("1001", "p1", "2", "p1-M", "M"), true, null);
        assertEquals(0, added.optInt("errorNum"));
        assertEquals(2, added.optInt("count"));
        // Adding 4 more on top of 2 is refused with errorNum 5, and the cart below still holds 2.
        JSONObject tooMany = send(ApiActions.ApiApp_CartAdd("1001", "p1", "4", "p1-M", "M"), true, null);
        assertEquals(5, tooMany.optInt("errorNum"));

        JSONObject cart = send(ApiActions.ApiApp_GetCart(""), true, null);
        ShoppingCartItem line = null;
        // The key "shppingbagList" is spelled as the server sends it. The loop keeps the last
        // ShoppingCartItem and skips other cart item types.
        for (BaseCartItem item : BaseCartItem.getCartItemListFromParentJsonArray(cart.optJSONArray("shppingbagList"))) {
            if (item instanceof ShoppingCartItem) {
                line = (ShoppingCartItem) item;
            }
        }
        assertNotNull(line);
        assertEquals("p1-M", line.getProductId()); // with sizes, a cart line's productId is its SKU (ShoppingCarDialog)
        assertEquals(2, line.getQty());
        // The total is the server's string and is compared as it is sent.
        assertEquals("1198.00", cart.optString("grandTotal"));
    }
}
