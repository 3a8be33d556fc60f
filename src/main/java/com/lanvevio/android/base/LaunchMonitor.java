/*
 * Measures the time from class load to the first home-screen start and logs it once; later starts
 * are ignored.
 */
package com.lanvevio.android.base;

import android.os.SystemClock;

import com.lanvevio.android.log.Logger;

/**
 * 启动耗时：从进程启动到首页第一次打开
 */
public class LaunchMonitor {
    private static final LaunchMonitor INSTANCE = new LaunchMonitor();

    /**
     * Read when INSTANCE is built, so the clock starts when this class is first used rather than
     * at process start itself.
     */
    private final long processStart = SystemClock.elapsedRealtime();
    private long homeStartCost = -1;

    public static LaunchMonitor getInstance() {
        return INSTANCE;
    }

    /** Only the first home start after launch counts. */
    public void onHomeStart() {
        if (homeStartCost < 0) {
            homeStartCost = SystemClock.elapsedRealtime() - processStart;
            Logger.getInstance().debug("LaunchMonitor", "home start: " + homeStartCost + "ms");
        }
    }

    public long getHomeStartCost() {
        return homeStartCost;
    }
}
