// Stand-in for the Telescope performance SDK's per-plug-in storage (com.ali.telescope).
package com.ali.telescope.base.plugin;

public interface PluginStorage {
}
