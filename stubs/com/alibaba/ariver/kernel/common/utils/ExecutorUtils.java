// Stand-in for the Ariver kernel's ExecutorUtils: runs work on the main looper or the registered executors.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

public class ExecutorUtils {
    private static Handler sMainHandler;

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delay) {
        mainHandler().postDelayed(runnable, delay);
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        if (type == ExecutorType.UI) {
            runOnMain(runnable);
            return;
        }
        if (type == ExecutorType.SYNC) {
            runnable.run();
            return;
        }
        RVExecutorService service = RVProxy.get(RVExecutorService.class);
        if (service == null) {
            runnable.run();
        } else {
            service.getExecutor(type).execute(runnable);
        }
    }
}
