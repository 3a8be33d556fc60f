// Stand-in for the Telescope performance SDK's plug-in context (com.ali.telescope): storage and event subscription.
package com.ali.telescope.base.plugin;

public interface PluginContext {
    PluginStorage getStorage();

    /** Subscribes the plug-in of the id to events of the code. */
    void registerEvent(int eventCode, String pluginId);
}
