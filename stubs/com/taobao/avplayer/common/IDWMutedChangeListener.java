// Stand-in for the DW video player SDK's IDWMutedChangeListener: told when the player's sound is turned off or on.
package com.taobao.avplayer.common;

public interface IDWMutedChangeListener {
    void onMuteChanged(boolean mute);
}
