/*
 * Wraps one MediaPlayer with a small status field (IDLE, PLAYING, PAUSE, END) and the last source
 * path. play(String) resets the player and prepares it asynchronously. Once prepared it starts
 * through play(), reports the duration to the IPlayerListener, and installs a completion handler
 * that sets END and calls the OnCompletedListener. pause, stop and recycle change or release the
 * underlying MediaPlayer, and play() resumes it only while one exists.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class ChattingPlayer {

    public static final int IDLE = 0;
    public static final int PLAYING = 1;
    public static final int PAUSE = 2;
    public static final int END = 3;

    private Context context = null;
    private final IPlayerListener mListener;
    public MediaPlayer mediaPlayer;
    /**
     * Read by the bridge to choose between resume and restart; only play, pause, stop, completion
     * and a failed play(String) update it.
     */
    public int mPlayerStatus = IDLE;
    public String mPlayUrl;
    public OnCompletedListener onCompletedListener;

    public ChattingPlayer(Context context, IPlayerListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Creates the MediaPlayer if needed so the listener can be attached before any source is set;
     * play(String) overwrites it once prepared.
     */
    public void setOnCompletionListener (MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(listener);
    }

    /**
     * Starts the current MediaPlayer without touching its source and reports the duration in
     * seconds rounded up, e.g. 2500 ms becomes 3; does nothing once stop or recycle has cleared
     * the player.
     */
    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mPlayerStatus = PLAYING;
            if (mListener != null) {
                mListener.onPlay((int) Math.ceil(mediaPlayer.getDuration()/1000.0));
            }
        }
    }

    public void play(final String playUrl) {
        // Stored even when empty, so an empty URL clears the remembered source while leaving the
        // player unchanged.
        this.mPlayUrl = playUrl;
        if (! TextUtils.isEmpty(mPlayUrl)) {
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // Reset is needed before setDataSource because a reused player may already hold a
                // source or be playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(mPlayUrl);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        play();
                        if (mediaPlayer != null) {
                            // Installed only after preparation, and replaced on each play(String).
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mPlayerStatus = END;
                                    if(onCompletedListener != null){
                                        onCompletedListener.onCompleted();
                                    }
                                }
                            });

                        }
                    }
                });
                if (mediaPlayer != null) {
                    mediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                // On any setup failure the reference is dropped and status becomes END, so the
                // next play(String) builds a new player.
                mediaPlayer = null;
                mPlayerStatus = END;
                e.printStackTrace();
            }
        }
    }


    /**
     * Plays a source once it is prepared, without updating mPlayerStatus or calling the listener
     * or completion callbacks.
     */
    public void playCardsSound(String playUrl){
        this.mPlayUrl = playUrl;


        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (!TextUtils.isEmpty(mPlayUrl)) {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(mPlayUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                });

            } catch (IllegalArgumentException e) {
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IOException e) {
                mediaPlayer = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the player, so afterwards play() is a no-op and only play(String) can start audio
     * again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            mPlayerStatus = END;
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            // PAUSE together with an unchanged mPlayUrl is what lets the bridge resume instead of
            // restart.
            mPlayerStatus = PAUSE;
        }
    }
    public boolean isPlaying(){
        if(mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Unlike stop, this leaves the status as it is, clears the context and swallows exceptions.
     */
    public void recycle() {

        try{
            if (mediaPlayer != null) {
                // A player that is currently playing is stopped first. Any player is then
                // released.
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                context = null;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnCompletedListener{
        void onCompleted();
    }

    /**
     * Prepares a separate MediaPlayer synchronously to measure a file, returning seconds rounded
     * up, or 0 if any step fails; that player is released before returning.
     */
    public int getDuration(String filePath) {
        MediaPlayer mp = new MediaPlayer();
        int duration = 0;
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            duration = (int) Math.ceil(mp.getDuration() / 1000.0);
            mp.stop();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration() / 1000;
                String value = duration + "''";
            }
        });
        mp.release();
        return duration;
    }

    public void setOnCompletedListener(OnCompletedListener onCompletedListener) {
        this.onCompletedListener = onCompletedListener;
    }
}
