/*
 * Notified as playback is prepared, plays with a seconds value, pauses, stops and is destroyed.
 */
package com.taobao.android.miniaudio.audioplayer;

/**
 * 语音播放状态回调
 */
public interface IPlayerListener {
    void onPrepared();

    void onPlay(int seconds);

    void onPause();

    void onStop();

    void onDestroy();
}
