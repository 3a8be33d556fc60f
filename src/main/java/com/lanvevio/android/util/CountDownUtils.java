package com.lanvevio.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 每秒在主线程回调一次 updateCountDown，直到 cancel。
 */
public class CountDownUtils {

    public interface CountDownUpdateInterface {
        void updateCountDown();
    }

    private static final long INTERVAL_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownUpdateInterface updateInterface;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (updateInterface != null) {
                updateInterface.updateCountDown();
            }
            if (running) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public void setCountdownUpdateInterface(CountDownUpdateInterface updateInterface) {
        this.updateInterface = updateInterface;
    }

    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.post(tick);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
