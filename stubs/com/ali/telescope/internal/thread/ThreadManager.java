// Stand-in for the Telescope performance SDK's worker thread (com.ali.telescope): one background looper.
package com.ali.telescope.internal.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class ThreadManager {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("telescope");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }
}
