/*
 * Measures how long each activity takes from creation to its first resume, and records one entry
 * per activity class on the plugin. Nothing arrives until start is called. After that,
 * onActivityCreated keeps the uptime for each activity instance, and onActivityResumed takes it
 * out again, so only the first resume after a create is measured. The entry list lives on the
 * plugin and is shared with whatever reads it, so every access here holds its monitor.
 * PageLoadConfig supplies the on/off switch and receives the last start and end times.
 */
package com.ali.telescope.internal.plugins.pageload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the activities of the application: a page starts when its activity is created and has
 * loaded when it is first resumed. Each load is buffered on the plugin as a PageLoadEntry, one
 * entry per page name until the next report, counting its visits.
 */
public class PageLoadMonitor implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    private final PageLoadPlugin plugin;
    /**
     * Keyed by the activity instance, not its class, so two live instances of one page are timed
     * separately.
     */
    private final Map<Activity, Long> startTimes = new HashMap<>();

    public PageLoadMonitor(Application application, PageLoadPlugin plugin) {
        this.application = application;
        this.plugin = plugin;
    }

    public void start() {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Uptime, not wall time, so a clock change during the load does not skew the measured
        // span.
        long now = SystemClock.uptimeMillis();
        startTimes.put(activity, now);
        // Written even when measuring is off, unlike the end time.
        PageLoadConfig.lastPageStartTime = now;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Removing on the first resume means later resumes of the same instance find null and are
        // ignored.
        Long start = startTimes.remove(activity);
        // The start time is dropped before the switch is checked, so a load that finished while
        // measuring was off is never recorded later.
        if (start == null || !PageLoadConfig.enabled) {
            return;
        }
        PageLoadConfig.lastPageEndTime = SystemClock.uptimeMillis();
        String pageName = activity.getClass().getName();
        // The same lock as any other user of pageEntries, so the search and the add happen as one
        // step.
        synchronized (plugin.pageEntries) {
            for (PageLoadEntry entry : plugin.pageEntries) {
                // A page seen before only counts another visit; its first start time stays.
                if (pageName.equals(entry.pageName)) {
                    entry.visitCount++;
                    return;
                }
            }
            PageLoadEntry entry = new PageLoadEntry();
            entry.pageName = pageName;
            // Turns the measured span into a wall-clock start: created at uptime 1000 and resumed
            // at 1350 gives a start 350 ms before the current wall time.
            entry.startTime = System.currentTimeMillis() - (PageLoadConfig.lastPageEndTime - start);
            entry.visitCount = 1;
            plugin.pageEntries.add(entry);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the entry of an activity destroyed before it was ever resumed, so the map keeps no
        // finished activity.
        startTimes.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
