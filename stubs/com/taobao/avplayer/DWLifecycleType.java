// Stand-in for the DW video player SDK's DWLifecycleType: the player's phase: before play, during play, after play.
package com.taobao.avplayer;

public enum DWLifecycleType {
    BEFORE, MID, AFTER
}
