// Stand-in for the Telescope performance SDK's plug-in base (com.ali.telescope): life cycle and events.
package com.ali.telescope.base.plugin;

import android.app.Application;

import com.ali.telescope.base.event.Event;

import org.json.JSONObject;

public abstract class BasePlugin {
    public String pluginID = getClass().getSimpleName();
    protected boolean paused;

    public void onCreate(Application application, PluginContext context, JSONObject args) {
    }

    public void onEvent(int what, Event event) {
    }

    public void onPause(int level, int order) {
        paused = true;
    }

    public void onResume(int level, int order) {
        paused = false;
    }

    public void onDestroy() {
    }
}
