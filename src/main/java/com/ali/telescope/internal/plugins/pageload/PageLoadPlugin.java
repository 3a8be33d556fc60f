/*
 * Reports buffered page-load entries in batches on a timer. onCreate reads the report interval,
 * subscribes to event codes 1 and 2, starts a PageLoadMonitor that is given this plugin, and
 * schedules reportTask on the thread-manager handler. Each run of reportTask moves the buffered
 * entries out of pageEntries into a new PageLoadReportTask and then reschedules itself, so batches
 * repeat every reportInterval milliseconds. App events update the shared foreground flag in
 * PageLoadConfig.
 */
package com.ali.telescope.internal.plugins.pageload;

import android.app.Application;

import com.ali.telescope.base.event.AppEvent;
import com.ali.telescope.base.event.Event;
import com.ali.telescope.base.event.ScreenEvent;
import com.ali.telescope.base.plugin.BasePlugin;
import com.ali.telescope.base.plugin.PluginContext;
import com.ali.telescope.base.plugin.PluginStorage;
import com.ali.telescope.internal.thread.ThreadManager;
import com.ali.telescope.util.RuntimeEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PageLoadPlugin extends BasePlugin {
    Application application;
    PluginContext eventRegistry;
    PluginStorage storage;

    /**
     * The wrapper synchronizes single calls only. Compound steps such as copy-then-clear must
     * still lock on the list itself.
     */
    List<PageLoadEntry> pageEntries = Collections.synchronizedList(new ArrayList<PageLoadEntry>());

    @Override
    public void onCreate(Application application, PluginContext eventRegistry, JSONObject args) {
        super.onCreate(application, eventRegistry, args);
        this.application = application;
        this.eventRegistry = eventRegistry;
        storage = eventRegistry.getStorage();
        if (args != null) {
            // A missing key keeps 30000 ms. With null args, the field initializer's value of 30000
            // stays in place.
            reportInterval = args.optInt("report_interval", 30000);
        }
        // These codes must match onEvent's branches, which cast code 1 to ScreenEvent and code 2
        // to AppEvent.
        this.eventRegistry.registerEvent(1, pluginID);
        this.eventRegistry.registerEvent(2, pluginID);

        new PageLoadMonitor(this.application, this).start();

        // The first batch fires one interval after creation, not immediately.
        ThreadManager.getHandler().postDelayed(reportTask, reportInterval);
    }

    int reportInterval = 30000;

    // Hands the buffered entries to a report task, then schedules itself again.
    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // The batch work is a separate post on the same handler. Rescheduling happens right
            // after posting, so the timer keeps running even when there is nothing to report.
            ThreadManager.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (pageEntries == null || pageEntries.isEmpty()) {
                        return;
                    }
                    List<PageLoadEntry> copiedList = null;
                    // Copy and clear happen under one lock, so an entry added between the two
                    // steps is not lost.
                    synchronized (pageEntries) {
                        copiedList = new ArrayList<>(pageEntries);
                        pageEntries.clear();
                    }
                    PageLoadReportTask task = new PageLoadReportTask(RuntimeEnv.current(), copiedList);
                    if (task.result != null) {
                    }
                }
            });
            ThreadManager.getHandler().postDelayed(reportTask, reportInterval);
        }
    };


    @Override
    public void onEvent(int what, Event e) {
        super.onEvent(what, e);
        if (what == 1) {
            ScreenEvent visible = (ScreenEvent) e;
            if (visible.state == 1) {

            }
        } else if (what == 2) {
            AppEvent event = (AppEvent) e;
            // States other than 1 and 2 leave the flag unchanged.
            if (event.state == 1) {
                PageLoadConfig.foreground = true;
            } else if (event.state == 2) {
                PageLoadConfig.foreground = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause(int level, int order) {
        super.onPause(level, order);
    }

    @Override
    public void onResume(int level, int order) {
        super.onResume(level, order);
    }
}
