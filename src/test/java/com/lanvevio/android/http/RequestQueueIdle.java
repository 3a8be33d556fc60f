/*
 * await polls two checks and idles the main looper between them: inFlight and asyncTasksRunning.
 * inFlight reads Volley's private set of unfinished requests by reflection, copies it under the
 * set's lock, and counts live requests whose URL contains the current shop server's host.
 * queueIfStarted reads the Kotlin lazy behind Httper's instance, so the check never creates the
 * queue when no test has used it. asyncTasksRunning looks at the shared AsyncTask pool for running
 * or queued work.
 */
package com.lanvevio.android.http;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lanvevio.android.util.ServerEnvironments;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Lazy;

/**
 * Test help: the app's request queue (Httper's) lives as long as the test JVM, and it hands its answers to the main
 * looper. A test that ends with requests to its shop server still in flight leaves their answers to arrive in a later
 * test (or between tests, with no Android environment set up). await() waits, at most 30 s, until every request sent to
 * the current shop server is answered and its answer delivered on the main looper, and no AsyncTask is running.
 */
public final class RequestQueueIdle {
    private RequestQueueIdle() {
    }

    public static void await() throws InterruptedException {
        // 1500 rounds of 20 ms give the 30 s limit; after that await returns without failing.
        for (int i = 0; i < 1500 && (inFlight() > 0 || asyncTasksRunning()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last idle delivers answers posted after the final check.
        ShadowLooper.idleMainLooper();
    }

    /** Requests to the current shop server that the queue has not finished (finished = answer delivered). */
    static int inFlight() {
        RequestQueue queue = queueIfStarted();
        if (queue == null) {
            return 0;
        }
        // Only the first configured host counts; requests to any other host are never waited for.
        String host = ServerEnvironments.serverHosts[0];
        List<Request<?>> current;
        try {
            Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Set<Request<?>> set = (Set<Request<?>>) f.get(queue);
            // Volley adds and removes requests under this set's lock from its own threads, so the
            // copy is taken under the same lock and counted outside it.
            synchronized (set) {
                current = new ArrayList<>(set);
            }
        } catch (ReflectiveOperationException e) {
            // Fails the test if the Volley field is missing.
            throw new AssertionError(e);
        }
        int n = 0;
        for (Request<?> r : current) {
            // Canceled requests never deliver an answer, so they are not counted; with no host set
            // nothing is counted.
            if (!r.isCanceled() && host != null && r.getUrl() != null && r.getUrl().contains(host)) {
                n++;
            }
        }
        return n;
    }

    /** AsyncTasks (the app sends some requests and tracking calls with them) hand their results to the main looper too. */
    private static boolean asyncTasksRunning() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks count too, since they will also post results to the main looper once they
        // run.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    /** Httper's queue, without starting it when no test has used it yet. */
    private static RequestQueue queueIfStarted() {
        try {
            // The backing field Kotlin generates for Httper's lazy instance; isInitialized checks
            // it without starting the queue.
            Field f = Httper.class.getDeclaredField("instance$delegate");
            f.setAccessible(true);
            Lazy<?> lazy = (Lazy<?>) f.get(null);
            return lazy.isInitialized() ? Httper.getInstance12().multiRequestQueue : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
