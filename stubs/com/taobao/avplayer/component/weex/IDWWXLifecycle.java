// Stand-in for the DW video player SDK's IDWWXLifecycle: told when a player's Weex page gets ready.
package com.taobao.avplayer.component.weex;

public interface IDWWXLifecycle {
    void prepare();
}
