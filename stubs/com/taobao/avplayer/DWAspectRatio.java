// Stand-in for the DW video player SDK's DWAspectRatio: how the video fits its frame.
package com.taobao.avplayer;

public enum DWAspectRatio {
    DW_FIT_CENTER, DW_CENTER_CROP, DW_FIT_X_Y
}
