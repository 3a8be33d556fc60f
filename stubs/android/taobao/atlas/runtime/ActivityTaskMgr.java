// Stand-in for the Atlas container's ActivityTaskMgr: the activities Atlas tracks (none outside Atlas).
package android.taobao.atlas.runtime;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskMgr {
    private static final ActivityTaskMgr instance = new ActivityTaskMgr();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityTaskMgr getInstance() {
        return instance;
    }

    public synchronized void clearActivityStack() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
