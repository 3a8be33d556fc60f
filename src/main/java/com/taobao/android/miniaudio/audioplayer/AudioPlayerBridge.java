/*
 * Exposes audio playback to script callers as playVoice, pauseVoice and stopVoice, backed by one
 * ChattingPlayer per instance id kept in a map. playVoice first asks for storage permissions,
 * either proceeding at once or waiting for a local broadcast handled by PerReceiver. It then
 * resolves the source path and starts or resumes playback on a new thread. The player reports back
 * through the IPlayerListener callbacks here, which answer on the invoke context of the most
 * recent playVoice call. pauseVoice and stopVoice act only on the player last chosen by playVoice,
 * and page hide or destroy recycle the pooled players.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AudioPlayerBridge extends JSBridge implements IPlayerListener {
    private static final String TAG = "AudioPlayerBridge";
    /**
     * Request code passed to requestPermissions; PerReceiver ignores the grant results of
     * broadcasts carrying any other code.
     */
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;


    /**
     * Player most recently selected by playVoice; pauseVoice and stopVoice act on it alone, so
     * with several instance ids they reach only the last one used.
     */
    private ChattingPlayer chattingPlayer;
    /**
     * Resolved file path or URL from the last playVoice call, compared with the player's mPlayUrl
     * to decide between resume and restart.
     */
    public String mPathName;
    private Context activity;
    /**
     * Invoke context of the latest playVoice call; onPlay replies on it, so a newer call redirects
     * later duration reports.
     */
    private JSInvokeContext context;
    private BroadcastReceiver receiver;
    /**
     * Players keyed by the decimal string of the instance id, e.g. id 3 under "3"; entries are
     * reused across calls and never removed here.
     */
    private Map<String, ChattingPlayer> sources = new HashMap<>();

    @JSBridgeMethod
    public void playVoice(final JSONObject params, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge playVoice");
        // Stored before permission is requested because the grant may arrive later through
        // PerReceiver.
        this.context = context;
        this.activity = context.getContext();
        requestPermission((Activity) activity, new PermissionCallback() {
            private int instanceId;
            @Override
            public void onPermissionsGranted() {
                Log.v(TAG, "AudioPlayerBridge申请了权限");
                instanceId = 0;
                String src = params.getString("src");
                // Sources under the tmp/ prefix are first resolved by the file manager; if it
                // returns nothing, the rest of the path is appended to the SD path, e.g. tmp/a.mp3
                // becomes the SD path followed by a.mp3.
                if(src.startsWith("tmp/")){
                    mPathName = WMLFileManager.getInstance().getAbsolutePath(src);
                    if(TextUtils.isEmpty(mPathName)) {
                        String subSrc = src.replace("tmp/", "");
                        // A remainder with a .. segment leaves mPathName empty, so the call
                        // returns below without any reply.
                        if (!hasParentSegment(subSrc)) {
                            mPathName = FileUtil.getSDPath(activity) + subSrc;
                        }
                    }
                }else {
                    mPathName = src;
                }

                // Nothing can be played without a path; neither success nor failure is sent in
                // this case.
                if(TextUtils.isEmpty(mPathName)){
                    return;
                }
                if (params.containsKey("instanceId")) {
                    instanceId = params.getInteger("instanceId");
                }
                // Missing or zero ids both map to 1, so callers that never pass an id share one
                // player.
                if(instanceId == 0){
                    instanceId =1;
                }
                if (sources.get(instanceId + "") == null) {
                    chattingPlayer = new ChattingPlayer(activity, AudioPlayerBridge.this);
                    sources.put(instanceId + "", chattingPlayer);
                } else {
                    chattingPlayer = sources.get(instanceId + "");
                }
                // Replaced on every call, so completion is reported on this call's context with
                // this call's instance id.
                chattingPlayer.setOnCompletedListener(new ChattingPlayer.OnCompletedListener() {
                    @Override
                    public void onCompleted() {
                        Map<String, Object> result = new ArrayMap<String, Object>();
                        result.put("isComplete", 1);
                        result.put("instanceId", instanceId);
                        context.success(result);
                    }
                });
                // Copies are taken because the threads below may run after another playVoice call
                // has changed the fields.
                final ChattingPlayer player = chattingPlayer;
                final String pathName = mPathName;
                // Resume only when the same source was paused; any other status or a different
                // path restarts from the data source, which resets the player.
                if (chattingPlayer.mPlayerStatus == ChattingPlayer.PAUSE && mPathName.equals(chattingPlayer.mPlayUrl)) {
                    //从暂停状态恢复播放
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.play();
                        }
                    }).start();
                } else {
                    //正常播放
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            player.play(pathName);
                        }
                    }).start();
                }
            }

            @Override
            public void onPermissionsDenied(String permission) {
                Log.v(TAG, "AudioPlayerBridge,用户拒绝了权限");
                Map<String, Object> result = new ArrayMap<String, Object>();
                result.put("msg", "AudioPlayerBridge,用户拒绝了权限");
                // Reports the denial through the failed callback with NO_PERMISSION; playback is
                // not attempted.
                context.failed(Status.NO_PERMISSION, result);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

    }

    @JSBridgeMethod
    public void pauseVoice(JSONObject params, JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge pauseVoice");
        // Without a prior playVoice there is no player and no reply is sent.
        if (chattingPlayer != null) {
            chattingPlayer.pause();
            context.success(new ArrayMap<String, Object>());
        }
    }

    @JSBridgeMethod
    public void stopVoice(JSONObject params, JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge stoe");
        if (chattingPlayer != null) {
            chattingPlayer.stop();
            context.success(new ArrayMap<String, Object>());
        }
    }


    private static boolean hasParentSegment(String path) {
        // Splits on both forward and back slashes, so a/../b and a\..\b are both detected.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * From API 23 only the permissions not yet held are requested; if all are held, or on older
     * versions, the callback runs at once on the calling thread.
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> requestP = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestP.add(permission);
                }
            }
            if (requestP.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    ActivityCompat.requestPermissions(activity, requestP.toArray(new String[requestP.size()]), REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
                    // The result is expected as a local broadcast with this action, so a receiver
                    // is registered per request and unregisters itself on delivery.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable t) {
                    // Failures here are only logged, so in that case neither callback method is
                    // ever called.
                    Log.e("Bridge", Log.getStackTraceString(t));
                }
            }
        } else {
            if (callback != null) {
                callback.onPermissionsGranted();
            }
        }
    }

    private static class PerReceiver extends BroadcastReceiver {

        PermissionCallback mCallback;

        PerReceiver(PermissionCallback c) {
            mCallback = c;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int requestCode = intent.getIntExtra("requestCode", 0);
                // The first non-granted entry reports its matching permission name and stops; only
                // an all-granted result, or one with no grantResults array, counts as granted.
                if (requestCode == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] deniedPermissions = intent.getStringArrayExtra("permissions");
                    boolean success = true;
                    for (int i = 0; grantResults != null && i < grantResults.length; ++i) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
                        success = false;
                        mCallback.onPermissionsDenied(deniedPermissions[i]);
                        break;
                    }
                    if (success) {
                        mCallback.onPermissionsGranted();
                    }
                }
                // Unregisters after any broadcast of this action, even one with another request
                // code, so each receiver handles a single delivery.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onPlay(int seconds) {
        // Reports the duration in whole seconds, rounded up by ChattingPlayer, as a success on the
        // latest playVoice context.
        if (context != null) {
            Map<String, Object> result = new ArrayMap<String, Object>();
            result.put("duration", seconds);
            context.success(result);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Every pooled player is recycled regardless of state; the map itself keeps its entries.
        for (String key : sources.keySet()) {
            ChattingPlayer player = sources.get(key);
            if (player != null) {
                player.recycle();
            }
        }
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        // Only a playing player is released on hide; a paused one is kept so playVoice can resume it.
        for (String key : sources.keySet()) {
            ChattingPlayer player = sources.get(key);
            if (player != null && player.isPlaying()) {
                player.recycle();
            }
        }
    }
}
