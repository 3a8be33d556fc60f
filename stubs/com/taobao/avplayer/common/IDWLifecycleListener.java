// Stand-in for the DW video player SDK's IDWLifecycleListener: told when the player moves between before, during and after play.
package com.taobao.avplayer.common;

import com.taobao.avplayer.DWLifecycleType;

public interface IDWLifecycleListener {
    void onLifecycleChanged(DWLifecycleType lifecycleType);
}
