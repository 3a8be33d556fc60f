/*
 * Checks that RenderThreadProxy.run with the blocking flag set returns, with the task run, even
 * when the posted task has already finished on another thread before the caller could begin
 * waiting. The timeout turns a lost completion signal into a failure after 10 seconds instead of a
 * hung build.
 */
package com.taobao.gcanvas.view;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

/** The render thread proxy's blocking run. */
public class RenderThreadProxyTest {

    @Test(timeout = 10000)
    public void blockingRunReturnsWhenTheRenderThreadFinishesFirst() throws Exception {
        // A render thread fast enough to finish the posted task before the caller starts waiting.
        RenderThreadProxy proxy = new RenderThreadProxy() {
            @Override
            public boolean isOnRenderThread() {
                // Always false, so the caller is never treated as being on the render thread.
                return false;
            }

            @Override
            public void post(Runnable runnable) {
                Thread renderThread = new Thread(runnable);
                renderThread.start();
                try {
                    // Joining here makes the task finish before post returns, which is the order
                    // under test; 500 ms bounds the wait.
                    renderThread.join(500);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        final AtomicBoolean ran = new AtomicBoolean();

        proxy.run(new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        }, true);

        assertTrue(ran.get());
    }
}
