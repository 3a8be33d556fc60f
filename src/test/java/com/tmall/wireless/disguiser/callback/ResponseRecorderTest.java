/*
 * Robolectric tests that drive ResponseRecorder by hand through one full response (status, one
 * body chunk, finish) and check what reaches the app callback behind it. setUp points
 * DisguiserConfig at a local server that answers every path with 404 and no body, and clears the
 * online mock list and the record id. tearDown clears the record id again, so a value set by one
 * test does not carry into the next. answer builds the app callback, a chain whose b() returns it,
 * and the request info, then calls the recorder in the order a network response arrives.
 */
package com.tmall.wireless.disguiser.callback;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.disguiser.main.DisguiserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import anetwork.channel.aidl.DefaultFinishEvent;

/**
 * The recorder that the capture interceptor puts between an mtop request and the app's callback
 * passes the real response on to the app while it records it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseRecorderTest {
    private HttpServer platform;
    private final StringBuilder appBody = new StringBuilder();
    private final List<Integer> appFinishCodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The test platform takes uploads and has no mocks.
        platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        platform.createContext("/", exchange -> {
            // A length of -1 tells HttpExchange that the response has no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        platform.start();
        // Any request the recorder makes to the mock server host lands on this local server.
        DisguiserConfig.setMockServerHost("http://127.0.0.1:" + platform.getAddress().getPort());
        DisguiserConfig.setOnlineMockList("");
        DisguiserConfig.setRecordId("");
    }

    @After
    public void tearDown() {
        DisguiserConfig.setRecordId("");
        platform.stop(0);
    }

    /** The network answers the recorded request with this status and body. */
    private void answer(int code, String body) {
        // The app callback keeps the body chunks and the finish codes it is given.
        final anetwork.channel.d.a_2 app = new anetwork.channel.d.a_2() {
            public void onResponseCode(int c, Map<String, List<String>> headers) {
            }

            public void onDataReceiveSize(int index, int total, anet.channel.c.a_2 data) {
                appBody.append(new String(data.a(), 0, data.b(), StandardCharsets.UTF_8));
            }

            public void onFinish(DefaultFinishEvent event) {
                appFinishCodes.add(event.getHttpCode());
            }
        };
        // Only b() matters to these tests: a() returns no request, and proceeding does nothing.
        anetwork.channel.d.b_2.a_2 chain = new anetwork.channel.d.b_2.a_2() {
            public anet.channel.request.c a() {
                return null;
            }

            public anetwork.channel.d.a_2 b() {
                return app;
            }

            public Future a(anet.channel.request.c request, anetwork.channel.d.a_2 callback) {
                return null;
            }
        };
        JSONObject requestInfo = new JSONObject();
        requestInfo.put("url", "https://h5api.example/gw/mtop.taobao.cart.query/1.0/?itemId=88");
        requestInfo.put("api", "https://h5api.example/gw/mtop.taobao.cart.query/1.0/");
        requestInfo.put("method", "GET");
        // The recorder is given the chain rather than the app callback, so it can reach the app
        // only through chain.b().
        ResponseRecorder recorder = new ResponseRecorder(chain, requestInfo, true, System.currentTimeMillis());
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        Map<String, List<String>> headers = new HashMap<>();
        // Content-Length is the UTF-8 byte count, so the header agrees with the single chunk; for
        // {"cart":"real"} that is 15.
        headers.put("Content-Length", Collections.singletonList(String.valueOf(bytes.length)));
        recorder.onResponseCode(code, headers);
        // The whole body arrives as one chunk at index 0, with a total equal to its length.
        recorder.onDataReceiveSize(0, bytes.length, anet.channel.c.a_2.a(bytes));
        // The finish event carries the same code that was given to onResponseCode.
        recorder.onFinish(new DefaultFinishEvent(code));
    }

    @Test
    public void failedRequestFinishesWithItsOwnStatus() {
        // For a 500 answer the app is expected to see exactly one finish, and it must carry 500.
        answer(500, "{\"error\":\"busy\"}");

        assertEquals(Collections.singletonList(500), appFinishCodes);
    }

    @Test
    public void whileRecordingTheAppStillGetsTheBody() {
        // A non-empty record id turns recording on; the body must still reach the app unchanged.
        DisguiserConfig.setRecordId("rec-1");

        answer(200, "{\"cart\":\"real\"}");

        assertEquals("{\"cart\":\"real\"}", appBody.toString());
    }
}
