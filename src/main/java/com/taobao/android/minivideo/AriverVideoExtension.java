/*
 * Provides two bridge actions: one lets the user record a video or pick one from the album, and
 * one adds a video file to the device media store. chooseVideo stores the calling activity, a new
 * context object and the duration limit in fields, registers a broadcast receiver on the
 * application and asks for runtime permissions. It then starts the recorder or the album picker,
 * either directly or through a source dialog. Each launched screen carries a generated sequence id
 * that is kept in sequenceIds. The receiver acts only on broadcasts whose id is still listed and
 * removes the id first, so each result is handled once. Because the fields are shared, a later
 * chooseVideo call replaces the context that earlier pending results are sent to.
 */
package com.taobao.android.minivideo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.a.a.a_2;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.AlbumNotifyHelper;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.alibaba.fastjson.JSONObject;

public class AriverVideoExtension implements BridgeExtension {

    public static final String NAME = "video";
    private static final String TAG = "VideoBridge";
    /**
     * Built once in the constructor with three actions and reused for every receiver registration.
     */
    private IntentFilter filter;
    private Activity activity;
    /**
     * Replaced on every chooseVideo call. The receiver and the dialog's cancel button send through
     * whichever instance is stored at that moment.
     */
    private a_2 context;

    /**
     * Same length as sourceType and index-aligned with sourceNames. The dialog works from the
     * labels, not from these raw values.
     */
    private String[] sourceItems;
    private String[] sourceNames;
    /**
     * Compared against the duration of an album video, and passed unchanged to the recorder
     * screen.
     */
    private int maxDuration;
    /**
     * Vector synchronizes each single add, remove and contains call. Ids are a fixed prefix plus
     * the current time in milliseconds.
     */
    private List<String> sequenceIds = new Vector<>();

    /**
     * Only permission-result broadcasts carrying this request code lead to a callback.
     */
    private static final int REQUEST_VIDEO_PERMISSION_CODE = 32;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Album picks arrive with this action and carry VIDEO_SELECT_SEQ_ID. Every other
            // action in the filter is handled by the else branch, which reads VIDEO_SEQ_ID
            // instead.
            if ("select_video_info".equals(intent.getAction())) {
                String id = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                // An empty id, or one not in the list (for example, one already consumed), makes
                // the broadcast a no-op.
                if (!TextUtils.isEmpty(id) && sequenceIds.contains(id)) {
                    sequenceIds.remove(id);
                    VideoModel videoModel = (VideoModel)intent.getExtras().get("video_model");
                    // The check is strict, so a video exactly at the limit passes. With
                    // maxDuration 15 and duration 40, the implicit-action screen opens with the
                    // path and both durations. The same id is put back in the list so a later
                    // broadcast that carries it is still accepted.
                    if (videoModel.duration > maxDuration) {
                        Intent videoActivity = new Intent("com.taobao.miniapp.video.videoactivity");
                        videoActivity.putExtra("path", videoModel.apFilePath);
                        videoActivity.putExtra("maxDuration", maxDuration);
                        videoActivity.putExtra("duration", videoModel.duration);
                        videoActivity.putExtra("VIDEO_SEQ_ID", id);
                        sequenceIds.add(id);
                        activity.startActivity(videoActivity);
                    } else {
                        Map<String, Object> info = new HashMap<>();

                        // The local path is turned into a URL form for the "video" type. An empty
                        // result means the conversion failed, so an error map with PARAM_ERR goes
                        // to the context instead of the video info.
                        String apFilePath = FileUtils.filePathToApUrl(videoModel.apFilePath,"video");
                        if (!TextUtils.isEmpty(apFilePath)) {
                            info.put("apFilePath", apFilePath);
                            // Numbers are sent as strings by concatenating with "", so a width of
                            // 720 becomes "720".
                            info.put("width", "" + videoModel.width);
                            info.put("height", "" + videoModel.height);
                            info.put("duration", "" + videoModel.duration);
                            info.put("size", "" + videoModel.size);
                            AriverVideoExtension.this.context.a(info);
                        } else {
                            Map<String, Object> data = new HashMap<>();
                            data.put("msg", "获取视频文件相对路径失败");
                            AriverVideoExtension.this.context.a(Status.PARAM_ERR, data);
                        }
                    }
                }
            } else {
                // Recording results get no duration check. Every accepted one is converted and
                // sent the same way as a short album video.
                String id = intent.getStringExtra("VIDEO_SEQ_ID");
                if (!TextUtils.isEmpty(id) && sequenceIds.contains(id)) {
                    sequenceIds.remove(id);
                    VideoModel videoModel = (VideoModel)intent.getExtras().get("video_model");
                    Map<String, Object> info = new HashMap<>();
                    String apFilePath = FileUtils.filePathToApUrl(videoModel.apFilePath,"video");
                    if (!TextUtils.isEmpty(apFilePath)) {
                        info.put("apFilePath", apFilePath);
                        info.put("width", "" + videoModel.width);
                        info.put("height", "" + videoModel.height);
                        info.put("duration", "" + videoModel.duration);
                        info.put("size", "" + videoModel.size);
                        AriverVideoExtension.this.context.a(info);
                    } else {
                        Map<String, Object> data = new HashMap<>();
                        data.put("msg", "获取视频文件相对路径失败");
                        AriverVideoExtension.this.context.a(Status.PARAM_ERR, data);
                    }
                }
            }
        }
    };

    /**
     * Registers interest in the two video-info actions and the album selection action.
     */
    public AriverVideoExtension() {
        filter = new IntentFilter();
        filter.addAction("get_video_info_action");
        filter.addAction("get_video_info_from_album_action");
        filter.addAction("select_video_info");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Permission permit() {
        return null;
    }

    @ActionFilter
    public void chooseVideo(@BindingApiContext ApiContext apiContext,
                            @BindingParam(value = "sourceType") String[] sourceType,
                            @BindingParam(value = "compressed") boolean compressed,
                            @BindingParam(value = "maxDuration") final int maxDuration,
                            @BindingRequest JSONObject requestParam,
                            @BindingCallback BridgeCallback callback) {

        // These fields are overwritten on each call. The receiver, the dialog and the permission
        // callbacks all read them later.
        activity = apiContext.getActivity();
        this.context = new a_2(callback, apiContext.getActivity());
        this.maxDuration = maxDuration;

        // Below API 16 the call reports NOT_SUPPORTED and returns before any receiver registration
        // or permission request.
        if (Build.VERSION.SDK_INT < 16) {
            Map<String, Object> data = new HashMap<>();
            data.put("msg", "当前的系统版本暂不支持chooseVideo API");
            this.context.a(Status.NOT_SUPPORTED, data);
            return;
        }

        // Every entry is kept, including unknown source types. Those get a generic label, and
        // choosing one in the dialog only shows a toast.
        sourceItems = new String[sourceType.length];
        sourceNames = new String[sourceType.length];
        for (int i = 0; i < sourceType.length; i++) {
            sourceItems[i] = sourceType[i];
            if ("album".equals(sourceItems[i])) {
                sourceNames[i] = "相册";
            } else if ("camera".equals(sourceItems[i])) {
                sourceNames[i] = "相机";
            } else {
                sourceNames[i] = "其他来源";
            }
        }
        // If registration or the permission request throws, the exception is only printed and no
        // status is sent through the context.
        try {
            // Registered on the Application rather than on the activity, and again on each call.
            activity.getApplication().registerReceiver(receiver, filter);

            final Activity finalActivity = activity;
            // All four permissions are requested whatever the sources are, so an album-only
            // request still asks for camera and audio.
            requestPermission(activity, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    // With exactly one source, the screen starts without a dialog. A single source
                    // that is neither camera nor album leaves intent null, so nothing is launched.
                    if (sourceItems.length == 1) {
                        String id = null;
                        Intent intent = null;
                        if ("camera".equals(sourceItems[0])) {
                            intent = new Intent(finalActivity, RecordVideoActivity.class);
                            intent.putExtra("maxDuration", maxDuration);
                            // The id is a fixed prefix plus the current milliseconds, which ties
                            // the later broadcast to this launch.
                            id = "video_record_" + System.currentTimeMillis();
                            intent.putExtra("VIDEO_SEQ_ID", id);
                        } else if ("album".equals(sourceItems[0])) {
                            intent = new Intent(finalActivity, SelectVideoActivity.class);
                            id = "video_select_" + System.currentTimeMillis();
                            intent.putExtra("VIDEO_SELECT_SEQ_ID", id);
                        }

                        if (intent != null && !TextUtils.isEmpty(id)) {
                            // The id is listed before the screen starts, so any result broadcast
                            // for it is accepted.
                            sequenceIds.add(id);
                            finalActivity.startActivity(intent);
                        }

                    } else {
                        // Any count other than one, zero included, goes through the dialog, which
                        // matches choices by label.
                        showSelectDialog(sourceNames);
                    }
                }

                @Override
                public void onPermissionsDenied(String permission) {
                    Map<String, Object> data = new ArrayMap<>();
                    data.put("msg", "VideoBridge 没有权限进行录制操作");
                    // Reports NO_PERMISSION through the field context. The name of the denied
                    // permission is not included.
                    context.a(Status.NO_PERMISSION, data);
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ActionFilter
    public void saveVideoToPhotosAlbum(@BindingApiContext ApiContext apiContext,
                                       @BindingParam(value = "filePath") final String filePath,
                                       @BindingRequest JSONObject requestParam,
                                       @BindingCallback BridgeCallback callback) {
        // Each save gets its own context object, so it does not replace the one that chooseVideo
        // results are sent to.
        final a_2 callbackContext = new a_2(callback, apiContext.getActivity());
        // If chooseVideo has not run yet, the value of b() is cast to Activity and stored as the
        // shared activity, and the receiver is registered here.
        if (activity == null) {
            activity = (Activity)callbackContext.b();
            activity.getApplication().registerReceiver(receiver, filter);
        }

        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // Inserts the file with the current time. Success is reported with an empty result
                // map.
                AlbumNotifyHelper.insertVideoToMediaStore(activity, filePath, System.currentTimeMillis(), 0);
                ArrayMap<String, Object> result = new ArrayMap<>();
                callbackContext.a(result);
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.e(TAG, "Permission denied");
                Map<String, Object> data = new ArrayMap<>();
                data.put("msg", "VideoBridge 没有权限进行录制操作");
                callbackContext.a(Status.NO_PERMISSION, data);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * For one request, at most one of these methods is called. Requests with a different request
     * code call neither.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String permission);
    }

    /**
     * 申请权限
     */
    private void requestPermission(final android.app.Activity activity, final PermissionCallback callback, final String... permissions) {
        // Below Android M, permissions need no runtime request, so the granted path runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> list = new ArrayList<>();
            // Only permissions not yet granted are requested. If none are missing, the callback
            // runs synchronously and no receiver is registered.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permission);//not grant
                }
            }

            if (list.size() == 0) {
                if (null != callback) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    // The outcome is not read from the activity here. It is awaited as a local
                    // broadcast with the "actionRequestPermissionsResult" action, carrying
                    // requestCode, grantResults and permissions extras.
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]),
                        REQUEST_VIDEO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(
                        new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else {
            if (null != callback) {
                callback.onPermissionsGranted();
            }
        }
    }

    /**
     * A one-shot listener that turns the permission-result broadcast into exactly one call on the
     * wrapped callback.
     */
    private static class PerReceiver extends BroadcastReceiver {

        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode reads as 0, which never matches, so no callback runs. The
                // receiver is still unregistered below.
                int requestCode = intent.getIntExtra("requestCode", 0);
                boolean granted = false;
                if (requestCode == REQUEST_VIDEO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // granted starts as true, so a null grantResults array counts as all granted.
                    // The first entry that is not granted stops the loop: with results [0, -1],
                    // onPermissionsDenied receives permissions[1] and onPermissionsGranted is
                    // skipped.
                    granted = true;
                    if (null != grantResults) {
                        for (int i = 0; i < grantResults.length; ++i) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                granted = false;
                                mCallback.onPermissionsDenied(permissions[i]);
                                break;
                            }
                        }
                    }
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregistering after the first broadcast means each request is answered once,
                // whatever its request code.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 显示选择对话框
     */
    private void showSelectDialog(final String[] names) {
        // Uses the shared activity field, which chooseVideo set before the permission request.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("请选择视频来源");
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Matching is by display label, and labels built from "album" and "camera" equal
                // these literals. Other labels fall through to the toast, and no status is sent.
                if ("相册".equals(names[which])) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    // The same id scheme as the single-source path, listed before the screen
                    // starts.
                    String id = "video_select_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SELECT_SEQ_ID", id);
                    sequenceIds.add(id);
                    activity.startActivity(intent);
                } else if ("相机".equals(names[which])) {
                    Intent intent = new Intent(activity, RecordVideoActivity.class);
                    // Reads the field, which holds the duration limit from the most recent
                    // chooseVideo call.
                    intent.putExtra("maxDuration", AriverVideoExtension.this.maxDuration);
                    String id = "video_record_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SEQ_ID", id);
                    sequenceIds.add(id);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel is wired as the positive button. Only a press on it reports PARAM_ERR with a
        // cancel message through the shared context.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, Object> data = new HashMap<>();
                data.put("msg", "用户取消选择");
                AriverVideoExtension.this.context.a(Status.PARAM_ERR, data);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
