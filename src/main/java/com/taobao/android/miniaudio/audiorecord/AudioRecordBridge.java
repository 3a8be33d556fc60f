/*
 * Exposes audio recording to the JS side. startRecord asks for microphone and storage permissions,
 * then creates a ChattingRecorder that writes to a randomly named file under FileUtil's SD path
 * and starts it with the requested maximum length. The recorder, its output path and the
 * startRecord context are fields shared by all calls, so stopRecord, cancelRecord and the
 * recorder's end callback act on whichever recording started last. A recording ends through
 * stopRecord or when its maximum duration is reached. Both paths read the file length with
 * MediaMetadataRetriever and answer with a relative path and a length in seconds.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniaudio.utils.FileUtil;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge exposing audio recording to JS; it holds at most one live ChattingRecorder, and a second
 * startRecord stops and releases the earlier one before replacing the field.
 */
public class AudioRecordBridge extends JSBridge {

    private static final String TAG = "AudioRecordBridge";
    /**
     * Request code passed to requestPermissions and matched by PerReceiver; a broadcast without a
     * requestCode extra reads as 0 and never matches it.
     */
    private static final int REQUEST_MEDIA_PERMISSION_CODE = 0x19;
    private ChattingRecorder chattingRecorder;//录音的类
    /**
     * Absolute path of the current output file, overwritten by each startRecord and read again
     * after recording to get the duration and the relative path.
     */
    private String pathName;
    private Map<Integer, ChattingRecorder> sources = new HashMap<>();
    /**
     * Context of the latest startRecord; volume updates go through this field, so they reach the
     * most recent caller, many times per recording.
     */
    private JSInvokeContext startRecordCallback;

    @JSBridgeMethod
    public void startVoice(JSONObject params, final JSInvokeContext context) {
        System.out.println("-------->startVoice");
    }

    @JSBridgeMethod
    public void startRecord(final JSONObject params, final JSInvokeContext context){
        // Saved before the permission check so the volume listener, created later inside the
        // callback, can report to this call.
        this.startRecordCallback = context;
        // The invoke context must hold an Activity, since requestPermission and FileUtil.getSDPath
        // use it; any other Context fails this cast.
        final Activity activity = (Activity) context.getContext();
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                System.out.println("------>申请了权限");
                // A missing maxDuration stays 0, which ChattingRecorder passes on as
                // setMaxDuration(0), meaning no limit in MediaRecorder; a value of 60 becomes a
                // 60000 ms limit.
                int maxDuration = 0;
                if(params.containsKey("maxDuration")) {
                    maxDuration = params.getInteger("maxDuration");
                }

                int minDuration = 0;
                if(params.containsKey("minDuration")) {
                    minDuration = params.getInteger("minDuration");
                }

                // Order matters: stop releases the MediaRecorder and clears isStart, so the
                // following recycle has nothing left to stop, and stopListenerVolume removes the
                // pending 100 ms poll.
                if (chattingRecorder != null) {
                    chattingRecorder.stop();
                    chattingRecorder.recycle();
                    chattingRecorder.stopListenerVolume();
                }
                chattingRecorder = new ChattingRecorder();
                // Each recording gets a fresh random file name, so earlier recordings are not
                // overwritten.
                pathName = FileUtil.getSDPath(activity) + FileUtil.getRandomFileName(FileUtil.AUDIO_FILE_SUFFIX);
                chattingRecorder.setAudioFile(new File(pathName));
                // Runs when MediaRecorder reports the maximum duration. It tears the recorder down
                // and clears the field, so a later stopRecord falls into its failure branch.
                chattingRecorder.setOnRecorderEndListener(new ChattingRecorder.OnRecorderEndListener() {
                    @Override
                    public void onRecordEnd() {
                        //在这里获取到数据
                        MediaMetadataRetriever mmr = null;
                        try {
                            chattingRecorder.stop();
                            chattingRecorder.recycle();
                            chattingRecorder.stopListenerVolume();
                            chattingRecorder = null;

                            mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(pathName);
                            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // METADATA_KEY_DURATION is milliseconds as text, and integer division
                            // truncates, so 4750 becomes 4 seconds. A null or non-numeric value
                            // throws here and lands in the catch.
                            long dDuration = Long.parseLong(duration) / 1000;
                            Map<String, String> params = new ArrayMap<>();
                            // The reply carries a path relative to the windmill file manager, not
                            // the absolute path; an empty result is reported as a failure.
                            String apFilePath = WMLFileManager.getInstance().getRelativePath(pathName);
                            if(!TextUtils.isEmpty(apFilePath)) {
                                params.put("apFilePath", apFilePath);
                                params.put("duration", dDuration + "");
                                // This success goes to the same startRecord context that has been
                                // receiving volume maps, so JS sees the final result as one more
                                // success with different keys.
                                context.success(params);
                            } else {
                                context.failed("获取音频相对路径失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            context.failed("自然结束录制异常");
                        } finally {
                            if (mmr != null) {
                                // Released in finally so the retriever is freed on both the
                                // success and the failure paths.
                                try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                            }
                        }
                    }
                });

                // Each value is the decibel figure ChattingRecorder derives from the peak
                // amplitude, sent as averagePower about every 100 ms while recording.
                chattingRecorder.setOnVolumeChangeListener(new ChattingRecorder.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChange(double val) {
                        System.out.println("-------->监听到的音量是: " + val);
                        Map<String, Double> map = new ArrayMap<>();
                        map.put("averagePower", val);
                        startRecordCallback.success(map);
                    }
                });
                chattingRecorder.startRecorder(maxDuration);

            }
            @Override
            public void onPermissionsDenied(String denied) {
                System.out.println("------>拒绝了权限");
                Log.v(TAG, TAG + "," + "用户拒绝了权限");
                Map<String, String> m = new ArrayMap<>();
                m.put("msg", TAG + "," + "用户拒绝了权限");
                context.failed(Status.NO_PERMISSION, m);
            }

        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @JSBridgeMethod
    public void stopRecord(JSONObject params, final JSInvokeContext context) {
        // Stopping first finalizes the file, which has to happen before MediaMetadataRetriever can
        // read its duration.
        if (chattingRecorder != null) {
            chattingRecorder.stop();
            chattingRecorder.recycle();
            chattingRecorder.stopListenerVolume();
            chattingRecorder = null;

            //在这里获取到数据
            MediaMetadataRetriever mmr = null;
            try {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(pathName);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long dDuration = Long.parseLong(duration) / 1000;
                Map<String, String> m = new ArrayMap<>();
                String apFilePath = WMLFileManager.getInstance().getRelativePath(pathName);
                if(!TextUtils.isEmpty(apFilePath)) {
                    m.put("apFilePath", apFilePath);
                    m.put("duration", dDuration + "");
                    context.success(m);
                } else {
                    context.failed("获取音频相对路径失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                context.failed("录音失败");
            } finally {
                if (mmr != null) {
                    try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
                }
            }
        } else {
            // Reached when nothing is recording, including after the max-duration callback has
            // already reported and cleared the recorder.
            context.failed("结束录制");
        }
    }

    @JSBridgeMethod
    public void cancelRecord(JSONObject params, final JSInvokeContext context) {
        // Stops and releases without reading the file or clearing the field. A later stop or
        // recycle on this recorder does nothing, because its MediaRecorder is already null.
        if (chattingRecorder != null) {
            chattingRecorder.stop();
            chattingRecorder.recycle();
            chattingRecorder.stopListenerVolume();
        }
        // Replies with an empty success in both branches, even when no recording existed.
        context.success(new ArrayMap<String, String>());
    }

    private interface PermissionCallback{
        void onPermissionsGranted();
        void onPermissionsDenied(String denied);
    }

    /**
     * Below API 23 the callback runs at once. On 23 and above it runs at once only if every listed
     * permission is already granted; otherwise only the missing ones are requested, and the answer
     * comes later through PerReceiver.
     */
    private void requestPermission(final Activity activity, final PermissionCallback callback, String... permission) {
        final int requestCode = REQUEST_MEDIA_PERMISSION_CODE;
        // runtime permissions only exist from API 23 on
        if (Build.VERSION.SDK_INT >= 23) {
            final List<String> denied = new ArrayList<String>();
            for (String per : permission) {
                if (ActivityCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(per);
                }
            }
            if (denied.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
                    // The result is expected as a local broadcast on this action with requestCode,
                    // grantResults and permissions extras. If anything here throws, the error is
                    // only logged and the callback is never called.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    // Receives the permission result forwarded as a local broadcast and unregisters itself afterwards
    private static class PerReceiver extends BroadcastReceiver{
        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A mismatched request code is ignored, but the receiver still unregisters below
                // after any broadcast on this action.
                if (intent.getIntExtra("requestCode", 0) == REQUEST_MEDIA_PERMISSION_CODE) {
                    boolean determined = true;
                    int[] results = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // Stops at the first non-granted result and reports that permission; a null
                    // grantResults array leaves determined true and counts as granted.
                    for (int i = 0; results != null && i < results.length; ++i) {
                        if (results[i] != PackageManager.PERMISSION_GRANTED) {
                            determined = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (determined) {
                        mCallback.onPermissionsGranted();
                    }
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle stops and releases a started recorder and nulls its MediaRecorder, so any
        // pending volume poll returns early on its next run.
        if (chattingRecorder != null) {
            chattingRecorder.recycle();
            chattingRecorder = null;
        }
    }
}
