// Stand-in for the Alibaba high-availability adapter (AliHa): starts the crash/monitor plugins,
// which report to the AliHa servers that are not here. It keeps the config and which plugins
// are started; the TLog and telescope services only keep their settings.
package com.alibaba.ha.adapter;

import com.alibaba.ha.adapter.service.telescope.TelescopeService;
import com.alibaba.ha.adapter.service.tlog.TLogService;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    private final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    private final TLogService tLogService = new TLogService();
    private final TelescopeService telescopeService = new TelescopeService();
    private AliHaConfig config;
    private String userNick;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public TLogService getTLogService() {
        return tLogService;
    }

    public TelescopeService getTelescopeService() {
        return telescopeService;
    }

    public synchronized Boolean start(AliHaConfig config) {
        this.config = config;
        for (Plugin plugin : Plugin.values()) {
            plugins.add(plugin);
        }
        return true;
    }

    public synchronized Boolean startWithPlugin(AliHaConfig config, Plugin plugin) {
        this.config = config;
        plugins.add(plugin);
        return true;
    }

    public synchronized void removePugin(Plugin plugin) {
        plugins.remove(plugin);
    }

    public void updateUserNick(String userNick) {
        this.userNick = userNick;
    }
}
