/*
 * Records one video from the default camera into the app's video folder and reports it by
 * broadcast. The button toggles: with no recorder it starts, otherwise it stops, and a delayed
 * task also stops the recording at maxDuration seconds. Stopping computes the duration, reads the
 * preview size, frees the camera and recorder, broadcasts a VideoModel tagged with the caller's
 * VIDEO_SEQ_ID, and closes. A failure to start or stop frees everything and closes without a
 * broadcast.
 */
package com.taobao.android.minivideo.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.minivideo.R;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.File;

/**
 * 录制视频：点击开始/结束，最长 maxDuration 秒；结束后把视频信息广播给发起方（VIDEO_SEQ_ID）
 */
public class RecordVideoActivity extends Activity {

    private SurfaceView surfaceView;
    private TextView recordButton;
    private Camera camera;
    private MediaRecorder recorder;
    private File output;
    private long startTime;
    private int maxDuration;
    private String seqId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted when recording starts and removed in stopRecord and onDestroy, so it does not fire
     * once recording is over.
     */
    private final Runnable stopAtMax = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        // Defaults to 60 seconds when the intent carries no maxDuration.
        maxDuration = getIntent().getIntExtra("maxDuration", 60);
        seqId = getIntent().getStringExtra("VIDEO_SEQ_ID");
        surfaceView = (SurfaceView) findViewById(R.id.record_surface);
        recordButton = (TextView) findViewById(R.id.record_button);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recorder doubles as the recording flag: it is non-null between a successful
                // start and release.
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        try {
            // Camera.open with no id opens the first back-facing camera; unlock hands it over so
            // that setCamera can use it.
            camera = Camera.open();
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // Sources are set before the output format and encoders after it, the order
            // MediaRecorder requires.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            File dir = new File(WMLFileManager.getInstance().getAbsolutePath("video"));
            dir.mkdirs();
            // Named by the current milliseconds, so each recording gets its own file.
            output = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
            recorder.setOutputFile(output.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            recordButton.setText("结束");
            // maxDuration 15 posts the stop 15000 ms later; the long literal keeps the product in
            // long.
            handler.postDelayed(stopAtMax, maxDuration * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            // Frees whatever opened before the failure; finish closes without a broadcast.
            release();
            finish();
        }
    }

    private void stopRecord() {
        // Removed first, so a tap just before the timer fires cannot stop twice.
        handler.removeCallbacks(stopAtMax);
        if (recorder == null) {
            return;
        }
        // Whole seconds rounded down: 2.9 s recorded gives 2.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        try {
            // stop throws when no valid data was recorded, for example when stopped too soon; the
            // file is then deleted and no broadcast goes out.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            release();
            output.delete();
            finish();
            return;
        }
        Camera.Size size = null;
        try {
            // Read before release, because the camera is gone afterwards; a failure leaves width
            // and height at 0.
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();

        VideoModel videoModel = new VideoModel();
        videoModel.apFilePath = output.getAbsolutePath();
        videoModel.duration = duration;
        videoModel.width = size == null ? 0 : size.width;
        videoModel.height = size == null ? 0 : size.height;
        // Size in KB rounded down: 2,500,000 bytes gives 2441.
        videoModel.size = output.length() / 1024;

        Intent intent = new Intent("get_video_info_action");
        // The seqId from the launching intent goes back so that the requester can match this
        // result to its request.
        intent.putExtra("VIDEO_SEQ_ID", seqId);
        intent.putExtra("video_model", videoModel);
        getApplication().sendBroadcast(intent);
        finish();
    }

    private void release() {
        // Frees the recorder first, then the camera it recorded from, nulling each so that a
        // second call does nothing.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving mid-recording: cancels the timer and frees the camera and recorder
        // without broadcasting.
        handler.removeCallbacks(stopAtMax);
        release();
        super.onDestroy();
    }
}
