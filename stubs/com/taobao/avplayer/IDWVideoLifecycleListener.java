// Stand-in for the DW video player SDK's IDWVideoLifecycleListener: the host's listener of a video's play events.
package com.taobao.avplayer;

public interface IDWVideoLifecycleListener {
    void onVideoStart();

    void onVideoPause(boolean userTriggered);

    void onVideoPlay();

    void onVideoSeekTo(int targetPos);

    void onVideoPrepared(Object mp);

    void onVideoError(Object mp, int what, int extra);

    void onVideoInfo(Object mp, int what, int extra);

    void onVideoComplete();

    void onVideoClose();

    void onVideoFullScreen();

    void onVideoNormalScreen();

    void onVideoProgressChanged(int current, int duration, int percent);
}
