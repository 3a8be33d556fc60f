// Stand-in for the UT (User Track) analytics SDK's UTAnalytics: holds the app's settings and the
// default tracker. There is no UT server here, so nothing is uploaded; mInit tells whether the
// app set itself up (read by reflection in the tree's detector).
package com.ut.mini;

import android.app.Application;
import android.content.Context;

public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private static boolean mInit = false;

    private final UTTracker defaultTracker = new UTTracker();
    private IUTApplication utApplication;
    private boolean autoPageTrack = true;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        setAppApplicationInstance((Context) application, utApplication);
    }

    public void setAppApplicationInstance(Context context, IUTApplication utApplication) {
        this.utApplication = utApplication;
        mInit = true;
        // The analytics core keeps the app's settings (its log upload reads them).
        if (context != null && utApplication != null) {
            try {
                com.alibaba.analytics.core.Variables.getInstance().init(context.getApplicationContext(),
                        utApplication.getUTAppVersion(), utApplication.getUTChannel(), utApplication.getUTRequestAuthInstance());
            } catch (RuntimeException e) {
                android.util.Log.w("UTAnalytics", "settings not read", e);
            }
        }
    }

    public void turnOffAutoPageTrack() {
        // Only clears a flag that nothing reads; this stub never tracks pages on its own, so
        // nothing changes.
        autoPageTrack = false;
    }

    public void updateUserAccount(String nick, String userId) {
        // Only kept here; nothing attaches them to any event.
        this.userNick = nick;
        this.userId = userId;
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }
}
