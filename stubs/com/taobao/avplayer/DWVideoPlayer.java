// Stand-in for the DW video player SDK's video view controller: plays the context's video URL with Android's
// MediaPlayer and tells its listeners of the play events.
package com.taobao.avplayer;

import android.media.MediaPlayer;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class DWVideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_PREPARED = 5;

    private final DWContext mContext;
    private final List<IDWVideoLifecycleListener2> mListeners = new ArrayList<>();
    private final List<IDWVideoLoopCompleteListener> mLoopListeners = new ArrayList<>();
    private MediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private boolean mPreparing;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private boolean mStarted;

    public DWVideoPlayer(DWContext context) {
        mContext = context;
        context.setVideo(this);
    }

    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        mLoopListeners.add(listener);
    }

    public int getVideoState() {
        return mState;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    /** Loads the video and gets it ready, without playing it. */
    public void asyncPrepare() {
        if (mPreparing || mPrepared) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        try {
            mPlayer.setDataSource(mContext.getActivity(), Uri.parse(String.valueOf(mContext.mPlayContext.getVideoUrl())));
            mPreparing = true;
            mPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        mPlayWhenPrepared = true;
        if (mPrepared) {
            play();
        } else {
            asyncPrepare();
        }
    }

    public void playVideo() {
        if (mPrepared && mState != STATE_PLAYING) {
            play();
            for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
                l.onVideoPlay();
            }
        } else if (!mPrepared) {
            start();
        }
    }

    public void pauseVideo() {
        pause(true);
    }

    public void pause(boolean userTriggered) {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            mState = STATE_PAUSED;
            for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
                l.onVideoPause(userTriggered);
            }
        }
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mPlayer.seekTo(position);
            for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
                l.onVideoSeekTo(position);
            }
        }
    }

    public void mute(boolean mute) {
        if (mPlayer != null) {
            float volume = mute ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }
    }

    public void close() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
        release();
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
            l.onVideoClose();
        }
    }

    public void destroy() {
        release();
        mListeners.clear();
        mLoopListeners.clear();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPreparing = false;
        mStarted = false;
        mPlayWhenPrepared = false;
        mState = STATE_IDLE;
    }

    private void play() {
        mPlayer.setVolume(mContext.isMute() ? 0f : 1f, mContext.isMute() ? 0f : 1f);
        mPlayer.start();
        mState = STATE_PLAYING;
        if (!mStarted) {
            mStarted = true;
            for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
                l.onVideoStart();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPreparing = false;
        mPrepared = true;
        mState = STATE_PREPARED;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
            l.onVideoPrepared(mp);
        }
        if (mPlayWhenPrepared) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int duration = mp.getDuration();
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
            l.onVideoProgressChanged(duration, duration, 100);
        }
        if (mContext.mLoop) {
            for (IDWVideoLoopCompleteListener l : new ArrayList<>(mLoopListeners)) {
                l.onLoopCompletion();
            }
            mp.seekTo(0);
            mp.start();
            return;
        }
        mState = STATE_COMPLETED;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
            l.onVideoComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mPreparing = false;
        mState = STATE_ERROR;
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
            l.onVideoError(mp, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        for (IDWVideoLifecycleListener2 l : new ArrayList<>(mListeners)) {
            l.onVideoInfo(mp, what, extra, 0, null);
        }
        return true;
    }
}
