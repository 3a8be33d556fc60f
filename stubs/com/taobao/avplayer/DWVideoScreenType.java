// Stand-in for the DW video player SDK's DWVideoScreenType: the player's screen mode.
package com.taobao.avplayer;

public enum DWVideoScreenType {
    NORMAL, PORTRAIT_FULL_SCREEN, LANDSCAPE_FULL_SCREEN
}
