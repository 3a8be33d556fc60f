/*
 * Drives one shared MediaPlayer for background audio and forwards its state changes to JavaScript
 * as onBackgroundAudio events through the current ApiContext. The singleton registers itself as
 * every MediaPlayer listener. play() starts asynchronous preparation, onPrepared starts playback,
 * and a one-second Timer pushes position updates until pause, completion, error or reset cancels
 * it. The paused flag and the current AudioDetail together decide whether play() pauses, resumes
 * or loads a new source. Events are dropped while no ApiContext is set.
 */
package com.alibaba.triver.audio;

import android.media.MediaPlayer;
import android.util.Log;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

public class GlobalAudioPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        IGlobalAudioPlayer {
    private static final String ON_CAN_PLAY = "onBackgroundAudioCanPlay";
    private static final String ON_ENDED = "onBackgroundAudioEnded";
    private static final String ON_ERROR = "onBackgroundAudioError";
    private static final String ON_PAUSE = "onBackgroundAudioPause";
    private static final String ON_PLAY = "onBackgroundAudioPlay";
    private static final String ON_SEEKED = "onBackgroundAudioSeeked";
    private static final String ON_SEEKING = "onBackgroundAudioSeeking";
    private static final String ON_STOP = "onBackgroundAudioStop";
    private static final String ON_TIME_UPDATE = "onBackgroundAudioTimeUpdate";
    private static final String ON_WAITING = "onBackgroundAudioWaiting";
    private static final String TAG = "GlobalAudioPlayer";
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static GlobalAudioPlayer globalAudioPlayer;
    /**
     * Receives every event and is replaced by setApiContext, so events go to whichever context was
     * set last.
     */
    private ApiContext apiContext;
    private AudioDetail detail;
    /**
     * Offset passed to MediaPlayer.seekTo right after playback starts in onPrepared;
     * MediaPlayer.seekTo takes milliseconds.
     */
    private int startTime = 0;
    /**
     * Set by pause and cleared on resume or stop. It is needed because a paused MediaPlayer
     * reports isPlaying false, just like an idle one.
     */
    private boolean paused = false;
    private Timer onTimeUpdateTimer = null;
    private MediaPlayer mediaPlayer;
    /**
     * Last percentage from onBufferingUpdate. It is set back to 0 whenever a new source is loaded
     * or the player is reset.
     */
    private int bufferedPercent;

    public void setApiContext(ApiContext apiContext) {
        this.apiContext = apiContext;
    }

    private GlobalAudioPlayer() {
        mediaPlayer = new MediaPlayer();
        // 3 is the value of AudioManager.STREAM_MUSIC.
        mediaPlayer.setAudioStreamType(3);
        mediaPlayer.setOnPreparedListener(GlobalAudioPlayer.this);
        mediaPlayer.setOnErrorListener(GlobalAudioPlayer.this);
        mediaPlayer.setOnBufferingUpdateListener(GlobalAudioPlayer.this);
        mediaPlayer.setOnCompletionListener(GlobalAudioPlayer.this);
        mediaPlayer.setOnSeekCompleteListener(GlobalAudioPlayer.this);
    }

    @Override
    public void play(AudioDetail audioDetail) {
        try {
            //切换音频
            if ((isPaused() || isPlaying()) && !detail.equals(audioDetail)) {
                stop();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "play new audio , stop error : " + e.getMessage());
        }
        detail = audioDetail;
        play();
    }

    @Override
    public void play() {
        try {
            if (mediaPlayer != null) {
                if (isPlaying()) {
                    pause();
                } else if (paused) {
                    mediaPlayer.start(); //从暂停中恢复，继续开始播放
                    paused = false;
                    sendEvent(ON_PLAY, new JSONObject());
                    startOnTimeUpdate();
                } else if (null != detail && detail.url != null) {
                    // MediaPlayer accepts setDataSource only in the idle state, which reset
                    // guarantees.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(detail.url);
                    mediaPlayer.prepareAsync();
                    bufferedPercent = 0;
                    sendEvent(ON_WAITING, new JSONObject());
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean isPlaying() {
        boolean result = false;
        try {
            if (mediaPlayer != null) {
                result = mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return result;
    }

    @Override
    public void pause() {
        try {
            mediaPlayer.pause();
            paused = true;
            sendEvent(ON_PAUSE, new JSONObject());
            stopOnTimeUpdate();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void stop() {
        // The stop event is sent only if MediaPlayer.stop succeeds, but the paused flag and reset
        // happen either way. This leaves the player idle, so the next play() loads the source
        // again.
        try {
            mediaPlayer.stop();
            sendEvent(ON_STOP, new JSONObject());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        paused = false;
        reset();
    }

    @Override
    public void seekTo(int seconds) {
        try {
            // Converts seconds from JavaScript to MediaPlayer milliseconds; for example, 12
            // becomes 12000.
            mediaPlayer.seekTo(seconds * 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void reset() {
        try {
            stopOnTimeUpdate(); //reset 之后，状态被初始化，timer不应该在播放
            mediaPlayer.reset();
            bufferedPercent = 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    @Override
    public void notifyUpdate() {

    }

    /**
     * 发送自定义事件
     */
    public void sendEvent(String type, JSONObject data) {
        // Wraps the payload under a "data" key, so JavaScript receives an object of the form
        // {data: ...}.
        if (apiContext != null) {
            JSONObject param = new JSONObject();
            param.put("data", data);
            apiContext.sendEvent(type, param, null);
        }
    }


    public void sendError(String error) {

        // The error text ends up nested as data.error in the ON_ERROR event.
        if (apiContext != null) {
            JSONObject data = new JSONObject();
            data.put("error", error);
            JSONObject param = new JSONObject();
            param.put("data", data);
            apiContext.sendEvent(ON_ERROR, param, null);
        }
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static GlobalAudioPlayer getInstance() {
        if (globalAudioPlayer == null) {
            globalAudioPlayer = new GlobalAudioPlayer();
        }
        return globalAudioPlayer;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        sendEvent(ON_ENDED, new JSONObject());
        stopOnTimeUpdate();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // what is reduced to two categories: MEDIA_ERROR_UNKNOWN, or else SERVER_DIED. extra picks
        // the description, and an unlisted extra embeds both raw codes. Returning false makes
        // MediaPlayer call onCompletion next, which also sends the ended event.
        String type = "SERVER_DIED";
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            type = "UNKNOWN_ERROR";
        }
        String desc;
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                desc = "IO_ERROR";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                desc = "ERROR_MALFORMED"; //file format error
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:  //文件读取操作超时
                desc = "TIMED_OUT_ERROR";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                desc = "ERROR_UNSUPPORTED"; //file format error
                break;
            default:
                desc = "error code , what is : " + what + "   extra is :" + extra;
                break;
        }
        // The two parts are joined by a tab, for example "UNKNOWN_ERROR\tIO_ERROR".
        sendError(type + "\t" + desc);
        stopOnTimeUpdate();
        return false;
    }

    /**
     * 每秒告诉js 当前播放进度
     */
    public void startOnTimeUpdate() {
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();  //在创建一个timer 之前要 把上一个timer 取消
        } else {
            onTimeUpdateTimer = new Timer();
        }
        try {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        try {
                            int position = mediaPlayer.getCurrentPosition();
                            int duration = mediaPlayer.getDuration();
                            JSONObject data = new JSONObject();
                            // Integer division gives whole seconds; for example, 65432 ms reports
                            // 65.
                            data.put("currentTime", position == 0 ? 0 : position / 1000);
                            data.put("duration", duration == 0 ? 0 : duration / 1000);
                            sendEvent(ON_TIME_UPDATE, data);
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                }
            };
            // The first update fires at once, then every 1000 ms on the Timer's own background
            // thread, so these events are sent off the main thread.
            onTimeUpdateTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "start timer error : " + e.getMessage());
        }
    }

    public void stopOnTimeUpdate() {
        // Clearing the field as well as cancelling lets the next startOnTimeUpdate create a fresh
        // Timer.
        if (onTimeUpdateTimer != null) {
            onTimeUpdateTimer.cancel();
            onTimeUpdateTimer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Start and events happen only if the player is not already playing. The seek to
            // startTime runs after playback begins, and its completion later raises the seeked
            // event through onSeekComplete.
            if (!isPlaying()) {
                sendEvent(ON_CAN_PLAY, new JSONObject());
                mp.start();
                sendEvent(ON_PLAY, new JSONObject());
                startOnTimeUpdate();
                mp.seekTo(startTime);
            }

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "onPrepared Error : " + e.getMessage());
            stopOnTimeUpdate();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        sendEvent(ON_SEEKED, new JSONObject());
    }

    public int getBufferedPercent() {
        return bufferedPercent;
    }

    /**
     * Returns milliseconds, or 0 if the player throws in its current state.
     */
    public int getDuration() {
        int duration = 0;
        try {
            duration = mediaPlayer.getDuration();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return duration;
    }

    /**
     * Current position in milliseconds, or 0 if the player throws.
     */
    public int getPostion() {
        int position = 0;
        try {
            position = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return position;
    }

    public AudioDetail getDetail() {
        // Never returns null: an empty AudioDetail is created on first access so callers can fill
        // it in before calling play.
        if (detail == null) {
            detail = new AudioDetail();
        }
        return detail;
    }

    public void clearAudioDetail() {
        detail = null;
    }

    /**
     * stop resets the player and clears paused, so the following play() takes the load path and
     * prepares detail.url again.
     */
    public void onSrcChanged() {
        try {
            stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        play();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isPaused() {
        return paused;
    }

    public ApiContext getApiContext() {
        return apiContext;
    }
}
