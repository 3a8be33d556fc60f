// Stand-in for Taobao's task Coordinator: runs a task on a background thread pool.
package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Coordinator {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
