/*
 * Robolectric tests for the mock interceptor, which is expected to answer a request from a mock
 * configuration stored in shared preferences when the request's API and parameters match a
 * selected configuration. setUp starts a local mock server that logs each id asked for and answers
 * 404, points the receiver at it with an empty target API and mock id, and writes configuration 7
 * into the disguiser's preferences. send and Chain walk the interceptors by index and note whether
 * the request got past all of them. One test expects the stored status, headers and body, after a
 * lookup of id=7 on the server; the other, with a different itemId, expects no answer and the
 * network reached.
 */
package com.tmall.wireless.disguiser.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.disguiser.main.MdsBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * The mock interceptor that the app's start (GlamourApplication → AppInitializer →
 * AppSdkInitializer.initDisguiser → TMDisguiser.init) put into the network SDK's interceptors answers
 * a request that matches a mock configuration the test platform selected, with that configuration's
 * status, headers and stored body when the platform has no live mock body for it.
 */
@RunWith(RobolectricTestRunner.class)
public class MockInterceptorTest {
    private HttpServer platform;
    /**
     * Synchronized because the server's handler runs on the HttpServer dispatcher thread, not the
     * test thread.
     */
    private final List<String> askedFor = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> codes = new ArrayList<>();
    private final List<Map<String, List<String>>> headers = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();
    private boolean reachedNetwork;

    @Before
    public void setUp() throws Exception {
        // The test platform's mock server has no live body for any id.
        platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        platform.createContext("/api/mock/body", exchange -> {
            askedFor.add(exchange.getRequestURI().getQuery());
            // 404 with no body: the live lookup fails, so the stored mockBody has to be used.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        platform.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent platformConfig = new Intent();
        platformConfig.putExtra("mockServerHost", "http://127.0.0.1:" + platform.getAddress().getPort());
        // With an empty target API and mock id, only the stored configuration is set up to match.
        platformConfig.putExtra("targetApi", "");
        platformConfig.putExtra("targetMockId", "");
        MdsBroadcastReceiver.getInstance().onReceive(app, platformConfig);
        // The platform selected mock configuration 7 for the cart query with itemId=88.
        app.getSharedPreferences("com.tmall.wireless_disguiser_preference", Context.MODE_PRIVATE).edit().clear()
                .putStringSet("key_mock_configurations_selected_id", Collections.singleton("7"))
                .putString("7", "{\"id\":\"7\",\"api\":\"mtop.taobao.cart.query\",\"parameters\":\"itemId%3D88\","
                        + "\"responseStatus\":\"203\",\"responseHeader\":\"{\\\"x-mock\\\":\\\"cart\\\"}\","
                        + "\"mockBody\":\"{\\\"cart\\\":\\\"stored\\\"}\"}")
                .commit();
    }

    @After
    public void tearDown() {
        platform.stop(0);
    }

    /** Sends the request through the registered interceptors in order, as the network SDK does. */
    private void send(String url) {
        anet.channel.request.c request = new anet.channel.request.c.a_2().a(url).a();
        anetwork.channel.d.a_2 callback = new anetwork.channel.d.a_2() {
            public void onResponseCode(int code, Map<String, List<String>> h) {
                codes.add(code);
                headers.add(h);
            }

            public void onDataReceiveSize(int index, int total, anet.channel.c.a_2 data) {
                // Only the first b() bytes of a() are decoded.
                bodies.add(new String(data.a(), 0, data.b(), StandardCharsets.UTF_8));
            }

            public void onFinish(DefaultFinishEvent event) {
            }
        };
        new Chain(0, request, callback).a(request, callback);
    }

    /**
     * The same walk as in TMDisguiserTest: position index, moving one step on each time an
     * interceptor proceeds.
     */
    private class Chain implements anetwork.channel.d.b_2.a_2 {
        final int index;
        final anet.channel.request.c request;
        final anetwork.channel.d.a_2 callback;

        Chain(int index, anet.channel.request.c request, anetwork.channel.d.a_2 callback) {
            this.index = index;
            this.request = request;
            this.callback = callback;
        }

        public anet.channel.request.c a() {
            return request;
        }

        public anetwork.channel.d.a_2 b() {
            return callback;
        }

        /**
         * Past the last interceptor the request counts as sent: reachedNetwork is set and no
         * Future is returned.
         */
        public Future a(anet.channel.request.c req, anetwork.channel.d.a_2 cb) {
            if (index < anetwork.channel.d.c.a()) {
                return anetwork.channel.d.c.a(index).intercept(new Chain(index + 1, req, cb));
            }
            reachedNetwork = true;
            return null;
        }
    }

    @Test
    public void selectedCartMockAnswersWithItsStatusHeadersAndStoredBody() {
        send("https://h5api.example/gw/mtop.taobao.cart.query/1.0/?itemId=88");

        // 203 comes from responseStatus, which is a string in the stored JSON and is expected to
        // arrive as a number.
        assertEquals(203, (int) codes.get(0));
        // The header map gives each name a list, so x-mock maps to the one-element list holding
        // cart.
        assertEquals(Collections.singletonList("cart"), headers.get(0).get("x-mock"));
        assertEquals("{\"cart\":\"stored\"}", bodies.get(0));
        // The server is expected to be asked for id=7 before the stored body is used.
        assertEquals("id=7", askedFor.get(0));
        // The mock answers the request; it does not go on down the chain.
        assertFalse(reachedNetwork);
    }

    @Test
    public void otherParametersAreNotMocked() {
        // itemId=99 does not match the stored parameters itemId=88, so the request is expected to
        // pass on unanswered.
        send("https://h5api.example/gw/mtop.taobao.cart.query/1.0/?itemId=99");

        assertTrue(codes.isEmpty());
        assertTrue(bodies.isEmpty());
        assertTrue(reachedNetwork);
    }
}
