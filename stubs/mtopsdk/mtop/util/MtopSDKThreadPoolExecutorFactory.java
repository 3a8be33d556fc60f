// Stand-in for the MTOP SDK's thread pool.
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MtopSDKThreadPoolExecutorFactory {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Future<?> submit(Runnable runnable) {
        return EXECUTOR.submit(runnable);
    }
}
