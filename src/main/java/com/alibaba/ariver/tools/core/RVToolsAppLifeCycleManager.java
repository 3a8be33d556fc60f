/*
 * Listeners implement the nested interface and are added or removed as objects; the implementation
 * calls them on exit and on hide.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;

/**
 * Keeps the tools' listeners of the debugged app's exit and hiding.
 */
public interface RVToolsAppLifeCycleManager {
    interface AppLifeCycleListener {
        void onAppExit(App app);

        void onAppHide(App app);
    }

    void addAppLifeCycleListener(AppLifeCycleListener listener);

    void removeAppLifeCycleListener(AppLifeCycleListener listener);
}
