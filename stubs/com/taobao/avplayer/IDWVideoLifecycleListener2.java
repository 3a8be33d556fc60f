// Stand-in for the DW video player SDK's IDWVideoLifecycleListener2: the player's own listener of a video's play events.
package com.taobao.avplayer;

public interface IDWVideoLifecycleListener2 {
    void onVideoStart();

    void onVideoPause(boolean userTriggered);

    void onVideoPlay();

    void onVideoSeekTo(int targetPos);

    void onVideoPrepared(Object mp);

    void onVideoError(Object mp, int what, int extra);

    void onVideoInfo(Object mp, long what, long extra, long arg1, Object handle);

    void onVideoComplete();

    void onVideoClose();

    void onVideoScreenChanged(DWVideoScreenType type);

    void onVideoProgressChanged(int current, int duration, int percent);
}
