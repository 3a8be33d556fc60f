/*
 * A player view keeps its own data source, loop, mute and state, while the single MediaPlayer is
 * shared through TBMiniAppMediaManager. The static currentVideo records which view last started,
 * so live volume changes, release and back handling only act through that view. Call setUp before
 * startVideo. The onState methods only record state, except onStateStop, which also pauses the
 * shared player.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 视频播放器：数据源、播放状态与静音；播放交给 TBMiniAppMediaManager 的系统 MediaPlayer
 */
public class TBMiniAppVideo extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_STOP = 7;

    /**
     * Static, so once set it holds for every player in the process.
     */
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    static int videoImageDisplayType;
    /**
     * The view that last called startVideo; a successful release by that view clears it.
     */
    static TBMiniAppVideo currentVideo;

    public int currentState = CURRENT_STATE_NORMAL;
    public TBMiniAppDataSource TBMiniAppDataSource;
    protected boolean loop;
    protected boolean muted;
    protected boolean fullscreen;

    public TBMiniAppVideo(Context context) {
        super(context);
    }

    public TBMiniAppVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title, int screen, boolean loop) {
        // Resets the state to normal so that the next startVideo reloads instead of resuming.
        this.TBMiniAppDataSource = new TBMiniAppDataSource(url, title);
        this.loop = loop;
        this.currentState = CURRENT_STATE_NORMAL;
    }

    public void startVideo() {
        // With no setUp yet, there is nothing to play and the call returns.
        if (TBMiniAppDataSource == null) {
            return;
        }
        // Taken before currentVideo switches, so the check below knows whether the player last
        // played this view.
        TBMiniAppVideo previous = currentVideo;
        currentVideo = this;
        MediaPlayer player = TBMiniAppMediaManager.player();
        try {
            // Reloads unless this same view is resuming from pause. A paused view calling again
            // keeps its position; a different view, or any other state, resets the player and
            // loads its own URL.
            if (currentState != CURRENT_STATE_PAUSE || previous != this) {
                player.reset();
                player.setDataSource(getContext(), android.net.Uri.parse(String.valueOf(TBMiniAppDataSource.getCurrentUrl())));
                player.setLooping(loop);
                // prepare is synchronous, so this call blocks until the source is ready.
                player.prepare();
            }
            // Applied on every start so that the mute flag survives a reset.
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
            player.start();
        } catch (Exception e) {
            // Any failure is printed and swallowed; currentVideo still points at this view.
            e.printStackTrace();
        }
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    public void onStateStop() {
        currentState = CURRENT_STATE_STOP;
        // Pauses whatever the shared player is playing, not only this view's source.
        TBMiniAppMediaManager.pause();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        // Only the view that last started changes the live volume; other views just store the flag
        // for their next start.
        if (currentVideo == this && TBMiniAppMediaManager.mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            TBMiniAppMediaManager.mediaPlayer.setVolume(volume, volume);
        }
    }

    public void startWindowFullscreen() {
        fullscreen = true;
    }

    public void release() {
        // A view that is not current leaves the shared player alone, so it cannot stop another
        // view's playback; its state resets either way.
        if (currentVideo == this) {
            TBMiniAppMediaManager.release();
            currentVideo = null;
        }
        currentState = CURRENT_STATE_NORMAL;
    }

    /** 0 自适应，1 填充裁剪，2 原始大小 */
    public static void setVideoImageDisplayType(int type) {
        videoImageDisplayType = type;
    }

    /** 全屏时退出全屏，返回是否处理了返回键 */
    public static boolean backPress() {
        // Only the current view is checked; clearing its flag consumes the back press.
        if (currentVideo != null && currentVideo.fullscreen) {
            currentVideo.fullscreen = false;
            return true;
        }
        return false;
    }
}
