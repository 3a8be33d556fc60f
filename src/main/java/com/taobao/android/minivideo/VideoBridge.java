/*
 * Lets a Windmill mini-app call two methods from JavaScript: one picks a video from the album or
 * the camera, the other adds a video file to the media store. chooseVideo stores the requested
 * sources and the maximum duration in fields, asks for runtime permissions, and then either
 * launches the only source's screen directly or shows a picker dialog. Each launch tags its intent
 * with a generated id that is kept in sequenceIds. The result comes back as a broadcast to
 * receiver, which matches the id and settles the saved JSInvokeContext. When either bridge method
 * first runs it caches the activity and registers receiver on the application; onDestroy undoes
 * this and clears the shared state.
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
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.AlbumNotifyHelper;
import com.taobao.android.minivideo.video.RecordVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VideoBridge extends JSBridge {
    private static final String TAG = "VideoBridge";
    /**
     * Cached from the first invoke context. It also acts as a flag: receiver is registered only
     * while this is null, so registration happens once, and onDestroy unregisters only if it is
     * set.
     */
    private Activity activity;
    /**
     * Ids of launched screens whose result broadcast has not arrived yet. Broadcasts with an id
     * not in this list are ignored, and a matched id is removed before it is handled, so each
     * launch settles the context at most once.
     */
    private List<String> sequenceIds;
    /**
     * Taken from the latest chooseVideo call and passed unchanged to the recorder and trim
     * screens. It is compared directly with VideoModel.duration, so both must use the same unit.
     */
    private int maxDuration;
    /**
     * Parallel to sourceNames: the raw sourceType entries and their display labels, index for
     * index.
     */
    private String[] sourceItems;
    private String[] sourceNames;
    /**
     * The context of the most recent chooseVideo call. Every result broadcast settles this one, so
     * a new call replaces a context that is still pending.
     */
    private JSInvokeContext context;

    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Passed to requestPermissions and checked again in PerReceiver, so this receiver ignores
     * results for other request codes.
     */
    private static final int REQUEST_VIDEO_PERMISSION_CODE = 0x0020;

    private IntentFilter filter;


    /**
     * Album picks arrive on select_video_info with VIDEO_SELECT_SEQ_ID. The two get_video_info
     * actions carry VIDEO_SEQ_ID and are handled in the else branch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("select_video_info".equals(intent.getAction())) {
                String videoId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (!TextUtils.isEmpty(videoId) && sequenceIds.contains(videoId)) {
                    sequenceIds.remove(videoId);
                    Bundle bundle = intent.getExtras();
                    VideoModel videoModel = (VideoModel) bundle.get("video_model");
                    // A clip that is too long is not returned. It goes to the trim screen under
                    // the same id, and the id is added back so the trimmed result, which arrives
                    // under VIDEO_SEQ_ID, is accepted. For example, with maxDuration 15 and
                    // duration 20, the trim intent carries path, 15 and 20.
                    if (videoModel.duration > maxDuration) {
                        Intent trimIntent = new Intent("com.taobao.miniapp.video.videoactivity");
                        trimIntent.putExtra("path", videoModel.apFilePath);
                        trimIntent.putExtra("maxDuration", maxDuration);
                        trimIntent.putExtra("duration", videoModel.duration);
                        trimIntent.putExtra("VIDEO_SEQ_ID", videoId);
                        sequenceIds.add(videoId);
                        activity.startActivity(trimIntent);
                    } else {
                        Map<String, String> dataMap = new HashMap<>();
                        // The absolute file path is turned into a relative path through the
                        // runtime file manager. An empty result fails the call instead of
                        // returning data.
                        String path = WMLFileManager.getInstance().getRelativePath(videoModel.apFilePath);

                        if (!TextUtils.isEmpty(path)) {
                            dataMap.put("apFilePath", path);
                            // The map holds only strings, so each number is turned into text by
                            // concatenation.
                            dataMap.put("width", videoModel.width + "");
                            dataMap.put("height", videoModel.height + "");
                            dataMap.put("duration", videoModel.duration + "");
                            dataMap.put("size", videoModel.size + "");

                            VideoBridge.this.context.success(dataMap);
                        } else {
                            VideoBridge.this.context.failed("获取视频文件相对路径失败");
                        }
                    }
                }
            } else {
                // This handles recorder and trim results. Unlike album picks, they always return
                // data and are never checked against maxDuration.
                String videoId = intent.getStringExtra("VIDEO_SEQ_ID");
                if (!TextUtils.isEmpty(videoId) && sequenceIds.contains(videoId)) {
                    sequenceIds.remove(videoId);
                    Bundle bundle = intent.getExtras();
                    VideoModel videoModel = (VideoModel) bundle.get("video_model");

                    Map<String, String> dataMap = new HashMap<>();
                    String path = WMLFileManager.getInstance().getRelativePath(videoModel.apFilePath);

                    if (!TextUtils.isEmpty(path)) {
                        dataMap.put("apFilePath", path);
                        dataMap.put("width", videoModel.width + "");
                        dataMap.put("height", videoModel.height + "");
                        dataMap.put("duration", videoModel.duration + "");
                        dataMap.put("size", videoModel.size + "");

                        VideoBridge.this.context.success(dataMap);
                    } else {
                        VideoBridge.this.context.failed("获取视频文件相对路径失败");
                    }
                }
            }
        }
    };


    public VideoBridge() {
        // The broadcast filter covers all three result actions that receiver handles.
        sequenceIds = new Vector<>();
        filter = new IntentFilter();
        filter.addAction("get_video_info_action");
        filter.addAction("get_video_info_from_album_action");
        filter.addAction("select_video_info");
    }

    @JSBridgeMethod
    public void chooseVideo(JSONObject param, final JSInvokeContext context) {

        // Below API 16 the call fails with NOT_SUPPORTED before any field is changed.
        if (Build.VERSION.SDK_INT < 16) {
            Map<String, String> map = new HashMap<>();
            map.put("msg", "当前的系统版本暂不支持chooseVideo API");
            context.failed(Status.NOT_SUPPORTED, map);
            return;
        }

        // These parameters are read before the try block, so parsing errors here are not caught by
        // the catch below.
        maxDuration = param.getInteger("maxDuration");
        JSONArray jsonArray = param.getJSONArray("sourceType");
        sourceItems = new String[jsonArray.size()];
        sourceNames = new String[jsonArray.size()];
        this.context = context;
        // Each source gets a label. For example, ["album","camera"] gives the two known labels,
        // and any other entry gets the generic label, for which the dialog shows a toast.
        for (int i = 0; i < jsonArray.size(); i++) {
            sourceItems[i] = jsonArray.getString(i);
            if ("album".equals(sourceItems[i])) {
                sourceNames[i] = "相册";
            } else if ("camera".equals(sourceItems[i])) {
                sourceNames[i] = "相机";
            } else {
                sourceNames[i] = "其他来源";
            }
        }

        try {
            // The first call caches the activity and registers the result receiver on the
            // application context.
            if (activity == null) {
                activity = (Activity) context.getContext();
                activity.getApplication().registerReceiver(receiver, filter);
            }

            // All four permissions must be granted; a single denial fails the call with
            // NO_PERMISSION.
            requestPermission(activity, new PermissionCallback() {
                @Override
                public void onPermissionsGranted() {
                    // Exactly one recognized source is launched without a dialog. Any other number
                    // of entries shows the chooser.
                    if (sourceItems.length == 1) {
                        Intent jump = null;
                        String videoId = null;
                        if ("camera".equals(sourceItems[0])) {
                            jump = new Intent(activity, RecordVideoActivity.class);
                            jump.putExtra("maxDuration", maxDuration);
                            // The prefix tells recording ids apart from album ids, and the current
                            // time makes ids from separate calls differ.
                            videoId = "video_record_" + System.currentTimeMillis();
                            jump.putExtra("VIDEO_SEQ_ID", videoId);
                        } else if ("album".equals(sourceItems[0])) {
                            jump = new Intent(activity, SelectVideoActivity.class);
                            videoId = "video_select_" + System.currentTimeMillis();
                            jump.putExtra("VIDEO_SELECT_SEQ_ID", videoId);

                        }

                        if (jump != null && !TextUtils.isEmpty(videoId)) {
                            // The id is added before the launch so that the result broadcast finds
                            // a match.
                            sequenceIds.add(videoId);
                            activity.startActivity(jump);
                        }
                    } else {
                        showSelectDialog(sourceNames);
                    }
                }

                @Override
                public void onPermissionsDenied(String deniedPermission) {
                    Map<String, String> map= new ArrayMap<>();
                    map.put("msg","VideoBridge 没有权限进行录制操作");
                    context.failed(Status.NO_PERMISSION, map);
                }
            }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);


        } catch (Exception e) {
            // Exceptions from the activity cast, the receiver registration or the permission
            // request are printed here and not reported to the caller.
            e.printStackTrace();
        }

    }

    @JSBridgeMethod
    public void saveVideoToPhotosAlbum(JSONObject param, JSInvokeContext context) {
        // Same lazy activity caching and receiver registration as in chooseVideo, because either
        // method may be called first.
        if(activity == null){
            activity = (Activity)context.getContext();
            activity.getApplication().registerReceiver(receiver, filter);
        }
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                // The file path is read only after the permissions are granted. The file is
                // inserted with the current time and 0L, and success is reported with an empty
                // map.
                String filePath = param.getString("filePath");
                AlbumNotifyHelper.insertVideoToMediaStore(activity, filePath, System.currentTimeMillis(), 0L);
                Map<String, String> map= new ArrayMap<>();
                context.success(map);
            }

            @Override
            public void onPermissionsDenied(String deniedPermission) {
                Log.e(TAG, "Permission denied");
                Map<String, String> map= new ArrayMap<>();
                map.put("msg","VideoBridge 没有权限进行录制操作");
                context.failed(Status.NO_PERMISSION, map);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // receiver is set to null after it is unregistered, so a second onDestroy skips
        // unregistering.
        this.context=null;
        if (receiver != null && activity != null) {
            activity.getApplication().unregisterReceiver(receiver);
            receiver = null;
        }
        this.activity = null;
    }


    /**
     * Connects requestPermission to its outcome. Exactly one method runs when a result for this
     * request code is handled.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * 申请权限
     *
     * @param activity   上下文
     * @param callback   权限回调监听
     * @param permission 申请的权限
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permission) {
        // Runtime permissions exist only from API 23. On older systems the callback is granted at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<>();
            for (String per : permission) {
                // Only missing permissions are requested. For example, if the camera and audio
                // permissions are already held, only the two storage permissions are asked for.
                if (ActivityCompat.checkSelfPermission(activity, per) != PackageManager.PERMISSION_GRANTED) {
                    list.add(per);
                }
            }

            if (list.size() == 0) {
                if (callback != null)
                    callback.onPermissionsGranted();
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), REQUEST_VIDEO_PERMISSION_CODE);
                    // The result is expected as a local broadcast with this action, carrying
                    // requestCode, grantResults and permissions extras. A new PerReceiver is
                    // registered for each request.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable t) {
                    Log.e("Bridge", Log.getStackTraceString(t));
                }
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    /**
     * A single-use receiver that turns one permission-result broadcast into a call on the
     * callback.
     */
    private static class PerReceiver extends BroadcastReceiver {
        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VIDEO_PERMISSION_CODE) {
                    int[] results = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean granted = true;
                    // The loop stops at the first denial and reports that permission's name. A
                    // missing grantResults array counts as granted.
                    for (int i = 0; results != null && i < results.length; i++) {
                        if (results[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // The receiver unregisters itself after any broadcast of this action, even one
                // with a different request code.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    private void showSelectDialog(final String[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 3);
        builder.setTitle("请选择视频来源");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Clicks are matched by label text, so these strings must stay identical to the
                // labels set in chooseVideo.
                if ("相册".equals(items[which])) {
                    Intent jump = new Intent(activity, SelectVideoActivity.class);
                    String videoId = "video_select_" + System.currentTimeMillis();
                    jump.putExtra("VIDEO_SELECT_SEQ_ID", videoId);
                    sequenceIds.add(videoId);
                    activity.startActivity(jump);
                } else if ("相机".equals(items[which])) {
                    Intent jump = new Intent(activity, RecordVideoActivity.class);
                    jump.putExtra("maxDuration", maxDuration);
                    String videoId = "video_record_" + System.currentTimeMillis();
                    jump.putExtra("VIDEO_SEQ_ID", videoId);
                    sequenceIds.add(videoId);
                    activity.startActivity(jump);
                } else {
                    Toast.makeText(activity, "暂不支持该来源", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Cancel sits in the positive-button slot and fails the pending call with a cancel
        // message.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                VideoBridge.this.context.failed("用户取消选择");
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
