// Stand-in for the DW video player SDK's IctWXCmpUtilsCallback: told when an interactive Weex component goes away.
package com.taobao.avplayer;

public interface IctWXCmpUtilsCallback {
    void onTreasureDismiss();
}
