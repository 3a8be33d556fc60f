/*
 * Robolectric tests that pass a request URL through the interceptors TMDisguiser.init registers,
 * walked the way the network SDK walks them, against a local HttpServer that plays the mock
 * server. configure feeds the receiver the extras the platform's broadcast carries: the server
 * address, the target API and the mock id. send builds a request and a callback that records the
 * status and the body. Chain hands the request to interceptor 0, 1 and so on, and marks that it
 * reached the network once none is left. A targeted request is expected to be answered from the
 * server and to stop there; any other request falls through.
 */
package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.disguiser.main.MdsBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import anetwork.channel.aidl.DefaultFinishEvent;

@RunWith(RobolectricTestRunner.class)
public class TMDisguiserTest {

    private HttpServer mockServer;
    private Application app;

    private int code;
    private final StringBuilder body = new StringBuilder();
    private boolean reachedNetwork;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; configure reads it back through getAddress.
        mockServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mockServer.createContext("/api/mock/body", exchange -> {
            // The reply echoes the query string, so the body shows which mock id was asked for:
            // id=42 gives {"mockOf":"id=42"}.
            byte[] reply = ("{\"mockOf\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(Charset.forName("utf-8"));
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        mockServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        mockServer.stop(0);
    }

    /** The test platform's broadcast sets the target api and mock id. */
    private void configure(String targetApi, String mockId) {
        Intent intent = new Intent();
        intent.putExtra("mockServerHost", "http://127.0.0.1:" + mockServer.getAddress().getPort());
        intent.putExtra("targetApi", targetApi);
        intent.putExtra("targetMockId", mockId);
        MdsBroadcastReceiver.getInstance().onReceive(app, intent);
    }

    /** Sends the request through the interceptors the app registered, in order, as the network SDK does. */
    private void send(String url) {
        anet.channel.request.c request = new anet.channel.request.c.a_2().a(url).a();
        anetwork.channel.d.a_2 callback = new anetwork.channel.d.a_2() {
            public void onResponseCode(int c, Map<String, List<String>> headers) {
                code = c;
            }

            public void onDataReceiveSize(int index, int total, anet.channel.c.a_2 data) {
                // Only the first b() bytes of a() are decoded, so any bytes past that count are
                // left out.
                body.append(new String(data.a(), 0, data.b(), Charset.forName("utf-8")));
            }

            public void onFinish(DefaultFinishEvent event) {
            }
        };
        // The walk starts at position 0 with the request and callback built above.
        new Chain(0, request, callback).a(request, callback);
    }

    /**
     * One step of the walk: it stands for position index in the interceptor list, and a() and b()
     * return the request and callback it holds.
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
         * Calls interceptor index with a chain for index+1, so an interceptor that proceeds moves
         * the walk one step on; once index is no longer below anetwork.channel.d.c.a(), the
         * request counts as sent to the network and null is returned.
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
    public void targetedMtopRequestIsAnsweredWithTheMockBodyAndNeverReachesTheNetwork() {
        // The target API appears in the path of the URL sent below, and 42 is the mock id that is
        // expected to be sent to the server.
        configure("mtop.taobao.detail.getdetail", "42");
        TMDisguiser.init(app);

        send("https://h5api.example/gw/mtop.taobao.detail.getdetail/1.0/?data=%7B%7D");

        assertEquals(200, code);
        // A body of id=42 shows that the server was asked for mock 42 and that its reply went to
        // the callback.
        assertEquals("{\"mockOf\":\"id=42\"}", body.toString());
        assertFalse(reachedNetwork);
    }

    @Test
    public void otherRequestsPassThroughToTheNetwork() {
        configure("mtop.taobao.detail.getdetail", "42");
        TMDisguiser.init(app);

        // A different API in the path, so no mock reply is expected and the walk runs to its end.
        send("https://h5api.example/gw/mtop.taobao.cart.query/1.0/");

        assertTrue(reachedNetwork);
        assertEquals("", body.toString());
    }
}
