/*
 * Times one chat page load in two phases, data and then UI, and commits each phase's duration and
 * load size to MsgAsyncMonitor under "ChatPageLoad". stopCount is a step counter that start()
 * resets to 0. Each method moves it forward by one with compareAndSet, so the calls take effect
 * only in the order startDataLoadTime, endDataLoadTime, startUiLoadTime, endUiLoadTime, and each
 * takes effect at most once per start().
 */
package com.taobao.message.kit.apmmonitor.chatpage;

import android.os.SystemClock;

import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.MsgAsyncMonitor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatPageLoad {

    private static final ChatPageLoad instance = new ChatPageLoad();
    private AtomicInteger stopCount = new AtomicInteger(0);
    private long startDateLoadTime = 0;
    private long startUiLoadTime = 0;

    private ChatPageLoad() {
    }
    public static ChatPageLoad getInstance() {
        return instance;
    }

    public void start(){
        stopCount.set(0);
    }

    public void startDataLoadTime() {
        if (stopCount.compareAndSet(0, 1)) {
            // SystemClock.elapsedRealtime is monotonic since boot, so the measured durations are
            // not affected by wall-clock changes.
            startDateLoadTime = SystemClock.elapsedRealtime();
        }
    }

    public void endDataLoadTime(int loadSize, String type) {
        if (stopCount.compareAndSet(1, 2)) {
            Map<String, String> dimension = new HashMap<>();
            dimension.put("type", type);
            Map<String, Double> measure = new HashMap<>();
            measure.put("dataLoadTime", (double)(SystemClock.elapsedRealtime() - startDateLoadTime));
            measure.put("loadSize", (double)loadSize);
            MsgAsyncMonitor.commitStat("messageBox", "ChatPageLoad", dimension, measure);
        }
    }

    public void startUiLoadTime() {
        if (stopCount.compareAndSet(2, 3)) {
            startUiLoadTime = SystemClock.elapsedRealtime();
        }
    }

    public void endUiLoadTime(int loadSize) {
        if (stopCount.compareAndSet(3, 4)) {
            // With no user info the step still advances to 4, so the UI timing is dropped and
            // cannot be sent until start() is called again.
            CurrentUserInfoUtil.Info info = CurrentUserInfoUtil.getInfo();
            if (info != null) {
                Map<String, String> dimension = new HashMap<>();
                dimension.put("type", info.bizType + "");
                Map<String, Double> measure = new HashMap<>();
                measure.put("uiLoadTime", (double)(SystemClock.elapsedRealtime() - startUiLoadTime));
                // Total time runs from the data-load start through both phases: data start at 1000
                // ms, UI start at 1300 and end at 1500 gives a uiLoadTime of 200 and a
                // totalLoadTime of 500.
                measure.put("totalLoadTime", (double)(SystemClock.elapsedRealtime() - startDateLoadTime));
                measure.put("loadSize", (double)loadSize);
                MsgAsyncMonitor.commitStat("messageBox", "ChatPageLoad", dimension, measure);
            }
        }
    }
}
