// Stand-in for the Triver audio module's background audio player interface.
package com.alibaba.triver.audio;

public interface IGlobalAudioPlayer {
    void play(AudioDetail audioDetail);

    void play();

    boolean isPlaying();

    void pause();

    void stop();

    void seekTo(int seconds);

    void reset();

    void notifyUpdate();
}
