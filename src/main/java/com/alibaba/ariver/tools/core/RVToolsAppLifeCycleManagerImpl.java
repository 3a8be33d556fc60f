/*
 * Copy-on-write, so a listener may add or remove listeners from inside a callback, while the
 * running loop keeps the list as it was when it began.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tools' app life-cycle listeners, told by the app life-cycle extension.
 */
public class RVToolsAppLifeCycleManagerImpl implements RVToolsAppLifeCycleManager {
    private final List<AppLifeCycleListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addAppLifeCycleListener(AppLifeCycleListener listener) {
        // Null and an equal listener already present are ignored, so each listener is called once
        // per event.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeAppLifeCycleListener(AppLifeCycleListener listener) {
        mListeners.remove(listener);
    }

    public void runListenersOnAppExit(App app) {
        // Calls run on the caller's thread in the order of adding; an exception from one listener
        // stops the rest.
        for (AppLifeCycleListener listener : mListeners) {
            listener.onAppExit(app);
        }
    }

    public void runListenersOnAppHide(App app) {
        for (AppLifeCycleListener listener : mListeners) {
            listener.onAppHide(app);
        }
    }
}
