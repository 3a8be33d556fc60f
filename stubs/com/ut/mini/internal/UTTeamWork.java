// Stand-in for the UT analytics SDK's UTTeamWork: exposure tracking of a page's views, which
// reports to the UT server; here it only remembers the pages it was started for.
package com.ut.mini.internal;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();
    private final Set<Activity> exposurePages = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void startExpoTrack(Activity activity) {
        exposurePages.add(activity);
    }
}
