/*
 * Runnable that exits an App when run, holding it only weakly so a pending run never keeps the App
 * alive or acts after it is collected.
 */
package com.alibaba.triver.app;

import com.alibaba.ariver.app.api.App;

import java.lang.ref.WeakReference;

public class AutoExitRunnable implements Runnable {
    private WeakReference<App> mAppRef;

    public AutoExitRunnable(App app) {
        if (app != null) mAppRef = new WeakReference<>(app);
    }

    @Override
    public void run() {
        if (mAppRef != null && mAppRef.get() != null) {
            mAppRef.get().exit();
        }
    }
}
