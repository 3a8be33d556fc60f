// Stand-in for the DW video player SDK's IDWConfigAdapter: the host's remote configuration switches.
package com.taobao.avplayer;

public interface IDWConfigAdapter {
    String getConfig(String group, String key, String defaultValue);
}
