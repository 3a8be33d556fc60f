/*
 * Runs UploadTask against an in-process HTTP server bound to localhost. setUp starts the server on
 * a free port, points the global transfer URL at it and clears the deny-service flag. tearDown
 * restores the saved URL and stops the server. Each test empties the shared LogStoreMgr, stores
 * logs and runs the task synchronously on the test thread. It then checks the server's request
 * count and what remains in the store.
 */
package com.alibaba.analytics.core.sync;

import static org.junit.Assert.assertEquals;

import com.alibaba.analytics.core.Variables;
import com.alibaba.analytics.core.logbuilder.LogAssemble;
import com.alibaba.analytics.core.model.Log;
import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.core.store.LogStoreMgr;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UploadTaskTest {
    private HttpServer utServer;
    /**
     * Counts requests that reached the handler. JUnit makes a new test instance per test, so each
     * test starts at zero.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private String savedUrl;

    /** The UT log server: it takes the packed logs and answers success with a config update. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back below when building the transfer URL.
        utServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        utServer.createContext("/upload", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The body is read to its end before responding, so the client's write completes.
                while (in.read() != -1) {
                }
            }
            requests.incrementAndGet();
            // The answer reports success and carries a systemconfig delay of "19999", which the
            // first test expects to find in the config manager afterwards.
            byte[] answer = "{\"success\":true,\"config\":{\"systemconfig\":{\"delay\":\"19999\"}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        utServer.start();
        // Saved so tearDown can put the global transfer URL back for other tests.
        savedUrl = Variables.getInstance().getTransferUrl();
        Variables.getInstance().setTransferUrl("http://127.0.0.1:" + utServer.getAddress().getPort() + "/upload");
        Variables.getInstance().setDenyService(false);
    }

    @After
    public void tearDown() {
        Variables.getInstance().setTransferUrl(savedUrl);
        utServer.stop(0);
    }

    /** The upload sends the stored logs, deletes what the server took and applies the config it answered. */
    @Test
    public void uploadsTheStoredLogsAndAppliesTheServersConfig() {
        LogStoreMgr store = LogStoreMgr.getInstance();
        // Deleting everything returned for Integer.MAX_VALUE empties whatever earlier tests left
        // in the store.
        store.delete(store.get(Integer.MAX_VALUE));
        for (String eventId : new String[]{"2101", "2001"}) {
            Map<String, String> fields = new HashMap<>();
            fields.put(LogField.EVENTID.toString(), eventId);
            fields.put(LogField.PAGE.toString(), "Page_Home");
            store.add(new Log(eventId, "3", LogAssemble.assemble(fields)));
        }
        // -1 marks that the callback never ran, as distinct from a real count of 0.
        final long[] uploaded = {-1};
        UploadTask task = new UploadTask(1, UploadTask.NetworkStatus.ALL) {
            @Override
            public void onUploadExcuted(long deleteCount) {
                uploaded[0] = deleteCount;
            }
        };

        // run executes directly on the test thread, so the asserts below see its finished effects.
        task.run();

        assertEquals(1, requests.get());
        // Both stored logs went up in the single request, and both were deleted afterwards.
        assertEquals(2, uploaded[0]);
        assertEquals(0, store.count());
        assertEquals("19999", Variables.getInstance().getConfMgr().getConfig("systemconfig", "delay"));
    }

    /** Over the plain HTTP upload, a log whose stream is "delay" waits in the store and is not posted. */
    @Test
    public void httpUploadLeavesALogOfTheDelayStreamStoredAndUnsent() {
        LogStoreMgr store = LogStoreMgr.getInstance();
        store.delete(store.get(Integer.MAX_VALUE));
        Map<String, String> streams = new HashMap<>();
        streams.put("2101", "delay");
        // Routes event 2101 to the "delay" stream through the config manager's update dispatch.
        Variables.getInstance().getConfMgr().updateAndDispatch("stream", streams);
        // Turned on only for this case and switched back off in finally, so later tests keep the
        // default.
        Variables.getInstance().setDenyService(true);
        try {
            Map<String, String> fields = new HashMap<>();
            fields.put(LogField.EVENTID.toString(), "2101");
            fields.put(LogField.PAGE.toString(), "Page_Home");
            store.add(new Log("2101", "3", LogAssemble.assemble(fields)));

            new UploadTask(1, UploadTask.NetworkStatus.ALL) {
                @Override
                public void onUploadExcuted(long deleteCount) {
                }
            }.run();

            // No request reached the server, and the log is still stored.
            assertEquals(0, requests.get());
            assertEquals(1, store.count());
        } finally {
            Variables.getInstance().setDenyService(false);
            // Clearing the stream map lets event 2101 upload normally in other tests.
            Variables.getInstance().getConfMgr().updateAndDispatch("stream", null);
        }
    }
}
