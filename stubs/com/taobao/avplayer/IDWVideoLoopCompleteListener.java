// Stand-in for the DW video player SDK's IDWVideoLoopCompleteListener: told each time a looping video has played to its end.
package com.taobao.avplayer;

public interface IDWVideoLoopCompleteListener {
    void onLoopCompletion();
}
