/*
 * Keeps one MediaPlayer shared by every player view, created on first request and dropped on
 * release.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.media.MediaPlayer;

/**
 * 全局唯一的播放内核（系统 MediaPlayer）
 */
public class TBMiniAppMediaManager {
    static MediaPlayer mediaPlayer;

    static MediaPlayer player() {
        // Created lazily, so the call after a release builds a fresh player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static void pause() {
        // Guarded by isPlaying, so pause is only sent to a player that is playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared after release so player() never hands out a released instance.
            mediaPlayer = null;
        }
    }
}
