/*
 * Records microphone audio to a file as AAC in an ADTS stream, with an optional time limit, and
 * reports loudness while recording. startRecorder builds and prepares a MediaRecorder for the file
 * given to setAudioFile, starts it, and begins polling the peak amplitude every 100 ms on a
 * Handler. Each peak is converted to decibels for the volume listener. When the limit is reached,
 * MediaRecorder's info callback calls the end listener, and callers then tear down with stop,
 * recycle and stopListenerVolume.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class ChattingRecorder{
    private MediaRecorder mRecorder;
    private File audioFile;
    /**
     * True only after MediaRecorder.start succeeded; cleared by stop and gating recycle and
     * getAmplitude.
     */
    private boolean isStart = false;
    OnRecorderEndListener onRecorderEndListener;
    public interface OnRecorderEndListener{
        void onRecordEnd();
    }

    public ChattingRecorder() {
        init();
    }
    public void setAudioFile(File audioFile) {
        this.audioFile = audioFile;
    }

    private void init() {
    }

    public void setOnRecorderEndListener(OnRecorderEndListener onRecorderEndListener) {
        this.onRecorderEndListener = onRecorderEndListener;
    }
    public void startRecorder(int maxDuration){
        // Without a target file nothing is created, isStart stays false and the caller gets no
        // signal.
        if(audioFile == null) {
            return;
        }
        try {
            if(mRecorder == null) { mRecorder = new MediaRecorder(); }
            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then output file, all before prepare.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // 8000 Hz sampling at 67000 bits per second.
                mRecorder.setAudioSamplingRate(8000);
                mRecorder.setAudioEncodingBitRate(67 * 1000);
            }
            mRecorder.setOutputFile(audioFile.getAbsolutePath());

            // Seconds to milliseconds, so 30 becomes 30000; 0 means no limit.
            mRecorder.setMaxDuration(maxDuration * 1000);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    System.out.println("-------->播放结束了");
                    // Other info codes are ignored; only the duration limit ends a recording
                    // through the listener.
                    if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        if(onRecorderEndListener != null) {
                            onRecorderEndListener.onRecordEnd();
                        }
                    }
                }
            });
            mRecorder.prepare();
        } catch (IllegalStateException e) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            e.printStackTrace();
            return;
        } catch (IOException e) {
            if (mRecorder != null) {
                mRecorder.reset();
                mRecorder.release();
                mRecorder = null;
            }
            e.printStackTrace();
            return;
        } catch (RuntimeException e) {
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                    mRecorder = null;
                }
            } catch (RuntimeException ex) {
                // If reset or release throws as well, the reference is dropped anyway.
                mRecorder = null;
            }
            e.printStackTrace();
            return;
        }

        try {
            if (mRecorder != null) {
                mRecorder.start();
                // The first volume reading happens right away, and each reading schedules the
                // next.
                updateMicStatus();
            }
        } catch (RuntimeException e) {
            try {
                if (mRecorder != null) {
                    mRecorder.reset();
                    mRecorder.release();
                }
            } catch (RuntimeException ex) {
            }
            mRecorder = null;
            return;
        }
        isStart = true;
    }
    public void stop(){
        if (mRecorder != null) {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example right after start; the finally still releases and clears the recorder.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
        isStart = false;
    }
    public void recycle() {
        // After stop, mRecorder is null and this does nothing; for a recorder that was created but
        // never started, only the reference is dropped.
        if (mRecorder != null) {
            if (isStart) {
                mRecorder.stop();
                mRecorder.release();
            }
            mRecorder = null;
        }
    }
    public File getAudioFile() {
        return audioFile;
    }
    public int getAmplitude() {
        if (isStart && mRecorder != null) {
            // getMaxAmplitude returns the peak since its previous call, so reading it here also
            // resets the peak the volume poll will see.
            int amplitude = mRecorder.getMaxAmplitude();
            return amplitude;
        }
        else {
            return 0;
        }
    }

    public boolean isStart() {
        return isStart;
    }

    /**
     * 监听当前的音量大小
     */
    private final Handler mHandler = new Handler();
    /**
     * Runs on the Looper of the thread that constructed this object, through the Handler above, so
     * that thread needs a Looper.
     */
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };
    /**
     * The raw amplitude is divided by BASE before conversion; with 1 the ratio equals the
     * amplitude.
     */
    private int BASE = 1;
    private int SPACE = 100;// 间隔取样时间

    public OnVolumeChangeListener onVolumeChangeListener;

    public interface OnVolumeChangeListener{
        void onVolumeChange(double val);
    }
    private void updateMicStatus() {
        if(mRecorder==null)
            return;
        try {
            // A peak of 1000 gives 20 * log10(1000) = 60 dB, and 32767, the largest peak, gives
            // about 90.3. Peaks of 0 or 1 produce no callback, but the poll is still rescheduled.
            double ratio = (double) mRecorder.getMaxAmplitude() / BASE;
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
                if(onVolumeChangeListener != null) {
                    onVolumeChangeListener.onVolumeChange(db);
                }
            }
            // Polling repeats every SPACE ms until stopListenerVolume removes it or mRecorder
            // becomes null.
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener onVolumeChangeListener) {
        this.onVolumeChangeListener = onVolumeChangeListener;
    }
    public void stopListenerVolume(){
        // Removes only a pending poll and leaves the recorder untouched.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
    }
}
