/*
 * Embeds a video player in a mini-app page and drives it from page messages. getView inflates the
 * layout, finds the player, applies the initial attributes and asks for storage permissions; the
 * player is set up only once those are granted. The setup message and onReceivedRender both
 * rewrite the shared fields (videoUrl, isLoop, displayType, posterUrl, isMuted, showControlls),
 * push them onto the player, and then load a thumbnail on a worker thread, either a downloaded
 * poster or the first key frame. onReceivedRender then calls play. onCreate has to run before
 * getView or any message, because it stores the Activity that those methods read through
 * mContextRef.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.a.a.a_2;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.taobao.android.minivideo.R;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理小程序embedeView
 */
public class AriverEmbedVideoView extends BaseEmbedView {

    private static final String TAG = "MiniAppEmbedVideoView";
    // 视频展示模式
    private static final String VIDEO_CROP_ORIGINAL_DISPLAY_TYPE = "cover";
    /**
     * The three objectFit values map to display type 0 ("contain"), 1 ("fill") and 2 ("cover") in
     * play, in the setup message and in onReceivedRender. Any other value, including empty, leaves
     * the player's current display type unchanged.
     */
    private static final String VIDEO_FILL_DISPLAY_TYPE = "fill";
    private static final String VIDEO_ORIGINAL_DISPLAY_TYPE = "contain";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Passed to requestPermissions. PerReceiver acts only on a broadcast that carries this same
     * code.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 33;

    /**
     * Replaced by parseParams, the setup message and onReceivedRender, each time after conversion
     * through FileUtils.apUrlToFilePath.
     */
    private String videoUrl = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4";
    private View rootView;
    private String displayType;
    /**
     * Starts true, but parseParams turns it false unless "loop" is exactly "true".
     */
    private boolean isLoop = true;
    private boolean isMuted = true;
    private boolean showControlls = false;
    private Activity activity;
    /**
     * Set in onCreate only when the page context exists. getView, onReceivedMessage and
     * onReceivedRender all read the Activity from it.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Becomes -1 when parseParams sees no fullScreenStatus key, 1 on requestFullScreen and 0 on
     * exitFullScreen.
     */
    private int fullScreenStatus;

    /**
     * A value that begins with "//" gets "http:" put in front of it before it is stored.
     */
    private String posterUrl;

    MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;

    /**
     * Inflates R.layout.activity_main_mini_app and keeps the player found by R.id.jz_video in the
     * field that every other method uses. It then applies data through parseParams when data is
     * present and requests permissions. The returned view exists at once, but the player gets its
     * source only when the grant callback runs, either inside requestPermission or later from
     * PerReceiver.
     */
    @Override
    public View getView(int viewId, int width, String nbSource, String type, Map<String, String> data) {

        // The context stored in onCreate is cast to Activity here. It also becomes the field that
        // the UI-thread posts and the toasts use.
        activity = (Activity) mContextRef.get();
        this.rootView = LayoutInflater.from(activity).inflate(R.layout.activity_main_mini_app, null);
        myTBMiniAppVideoPlayerStandard = (MyTBMiniAppVideoStd) rootView.findViewById(R.id.jz_video);
        if (data != null)
            parseParams(data);

        //权限申请
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
            }

            @Override
            public void onPermissionsDenied(String deniedPermission) {
                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                rootView.setVisibility(View.INVISIBLE);
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET");

        return rootView;
    }

    @Override
    public String getType() {
        // The prefix in sendEvent is built from this, so events go out as
        // "nbcomponent.video.<name>".
        return "video";
    }

    @Override
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        // The page's Activity is held only weakly, so this view does not keep it alive. With no
        // page context, mContextRef stays null.
        PageContext pageContext = mOuterPage.getPageContext();
        if (pageContext != null) {
            mContextRef = new WeakReference<Context>(pageContext.getActivity());
        }
    }

    /**
     * Reads the initial attribute map. A missing key reads as an empty string, so loop, muted and
     * controls are then false and url and videoPoster are empty. A missing fullScreenStatus
     * becomes -1.
     */
    private void parseParams(Map params) {
        // Matches are exact strings: loop and controls need "true", muted needs "1". For example,
        // muted="true" leaves isMuted false.
        this.isLoop = TextUtils.equals(getValueFromMap(params, "loop"), "true") ? true : false;
        this.videoUrl = getValueFromMap(params, "url");
        this.videoUrl = FileUtils.apUrlToFilePath(videoUrl);
        this.displayType = getValueFromMap(params, "objectFit");
        this.posterUrl = getValueFromMap(params, "videoPoster");
        if (this.posterUrl.startsWith("//")) {
            this.posterUrl = "http:" + this.posterUrl;
        }
        this.isMuted = TextUtils.equals(getValueFromMap(params, "muted"), "1") ? true : false;
        this.showControlls = TextUtils.equals(getValueFromMap(params, "controls"), "true") ? true : false;
        // A non-numeric value makes Integer.valueOf throw NumberFormatException, and that
        // exception leaves getView.
        this.fullScreenStatus = Integer.valueOf(getValueFromMap(params, "fullScreenStatus", "-1"));
    }

    /**
     * Copies the stored fields onto the given player. An empty videoUrl is first swapped for a
     * fixed remote sample. It then calls setUp with isLoop, writes showControlls as "1" or "0"
     * into shouldShowControls, and applies isMuted.
     */
    private void parseAttrs(MyTBMiniAppVideoStd gsyVideoPlayer) {
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "https://media.example/images/pages/apps-mobile-screens-cn.mp4";
        }
        gsyVideoPlayer.setUp(videoUrl, "饺子快长大", 0, isLoop);
        if (showControlls) {
            gsyVideoPlayer.shouldShowControls = "1";
        } else {
            gsyVideoPlayer.shouldShowControls = "0";
        }
        gsyVideoPlayer.setMuted(isMuted);
    }

    /**
     * A key that is present but mapped to null yields the text "null", not "", because of
     * String.valueOf.
     */
    private String getValueFromMap(Map params, String key) {
        return params.containsKey(key) ? String.valueOf(params.get(key)) : "";
    }

    private String getValueFromMap(Map params, String key, String defaultValue) {
        return params.containsKey(key) ? String.valueOf(params.get(key)) : defaultValue;
    }

    /**
     * Asks the page to remove the poster, then calls setUp again when videoUrl is non-empty. From
     * the normal state it starts playback, and from the pause state it resumes. In any other state
     * it only reapplies the display type and hides the controls.
     */
    private void play(a_2 bridgeResponse) {
        sendRemovePoster();
        if (myTBMiniAppVideoPlayerStandard != null) {

            if (TextUtils.isEmpty(videoUrl) == false)  //数据源不为空的情况下，才进行setup操作,避免空指针
            {
                myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
            }

            if (myTBMiniAppVideoPlayerStandard.currentState == TBMiniAppVideo.CURRENT_STATE_NORMAL) {

                // Sources that start with "file" or "/" skip the network check. A remote source on
                // a connection without Wi-Fi, with the tip not yet shown, opens the dialog and
                // returns before playback, before the display type is applied, and before
                // bridgeResponse.c().
                if (!myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("file")
                        && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")
                        && !TBMiniAppUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext())
                        && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                    myTBMiniAppVideoPlayerStandard.showWifiDialog();
                    return;
                }
                // Playback is started before the state is marked as playing. onEvent gets 0 on a
                // fresh start and 4 on a resume.
                myTBMiniAppVideoPlayerStandard.startVideo();
                myTBMiniAppVideoPlayerStandard.onStatePlaying();
                myTBMiniAppVideoPlayerStandard.onEvent(0);
            } else if (myTBMiniAppVideoPlayerStandard.currentState == TBMiniAppVideo.CURRENT_STATE_PAUSE) {
                myTBMiniAppVideoPlayerStandard.onEvent(4);
                myTBMiniAppVideoPlayerStandard.startVideo();
                myTBMiniAppVideoPlayerStandard.onStatePlaying();
            }
            //设置显示方式
            if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                MyTBMiniAppVideoStd.setVideoImageDisplayType(0);
            } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                MyTBMiniAppVideoStd.setVideoImageDisplayType(1);
            } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                MyTBMiniAppVideoStd.setVideoImageDisplayType(2);
            }
            //隐藏默认控制页面
            myTBMiniAppVideoPlayerStandard.dissmissControlView();
            // Reached in every path except the Wi-Fi dialog return above.
            bridgeResponse.c();

        }
    }

    /**
     * Dispatches on the event name. Most branches return without touching bridgeResponse. Only
     * null params, "seek", an unknown event or an exception lead to bridgeResponse.d().
     */
    @Override
    public void onReceivedMessage(String event, JSONObject params, BridgeCallback bridgeCallback) {

        a_2 bridgeResponse = new a_2(bridgeCallback, (Activity) mContextRef.get());
        if (params == null) {
            bridgeResponse.d();
            return;
        }
        try {
            // Pauses both the player's state and the shared media manager. Nothing happens when
            // the player is null.
            if ("pause".equals(event)) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.onStatePause();//暂停播放
                    TBMiniAppMediaManager.pause();
                }
                return;
            } else if ("seek".equals(event)) {
            } else if ("requestFullScreen".equals(event)) {
                // Records the new state before checking for the player, so the field changes even
                // when no player exists.
                fullScreenStatus = 1;
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.startWindowFullscreen();//全屏播放
                }
                return;

            } else if ("exitFullScreen".equals(event)) {
                fullScreenStatus = 0;
                if (myTBMiniAppVideoPlayerStandard != null) {
                    // Fullscreen is left through a static call, not through the instance.
                    TBMiniAppVideo.backPress();//退出全屏播放
                }
                return;
            } else if ("showStatusBar".equals(event)) {
                showControlls = true;
                myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                return;
            } else if ("changeControllerStatus".equals(event)) {
                // The status text is copied as-is into shouldShowControls, while showControlls
                // becomes true only for "1". For example, "0" gives false.
                String status = params.getString("status");
                showControlls = TextUtils.equals(status, "1") ? true : false;
                myTBMiniAppVideoPlayerStandard.shouldShowControls = status;
                return;
            } else if ("mute".equals(event)) {
                // fastjson's getBoolean returns a Boolean, so a missing "ison" fails on unboxing.
                // The catch then answers through bridgeResponse.d().
                this.isMuted = params.getBoolean("ison");
                myTBMiniAppVideoPlayerStandard.setMuted(isMuted);//播放控制
                return;
            } else if ("setup".equals(event)) {
                // Fields change only for the keys that are present, so a partial setup keeps the
                // earlier values. Unlike onReceivedRender, this branch never calls play.
                if (params.getString("videoUrl") != null) {
                    this.videoUrl = params.getString("videoUrl");
                    this.videoUrl = FileUtils.apUrlToFilePath(videoUrl);
                }
                if (params.containsKey("isLoop")) {
                    isLoop = params.getBoolean("isLoop");
                }
                if (params.containsKey("objectFit")) {
                    displayType = params.getString("objectFit");
                }
                // A poster key with an empty value clears posterUrl, which sends the thumbnail
                // down the key-frame path below.
                if (params.containsKey("poster")) {
                    posterUrl = params.getString("poster");
                    if (!TextUtils.isEmpty(posterUrl))
                        if (posterUrl.startsWith("//")) {
                            posterUrl = "http:" + posterUrl;
                        }
                }

                // Mute and controls are reapplied from the stored fields, because setup carries
                // neither of them.
                myTBMiniAppVideoPlayerStandard.setMuted(isMuted);//播放控制
                if (showControlls) {
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
                } else {
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
                }
                //设置显示方式

                if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                    MyTBMiniAppVideoStd.setVideoImageDisplayType(0);
                } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
                    MyTBMiniAppVideoStd.setVideoImageDisplayType(1);
                } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
                    MyTBMiniAppVideoStd.setVideoImageDisplayType(2);
                }

                // A poster URL wins over frame extraction. If both posterUrl and videoUrl are
                // empty, no thumbnail is loaded.
                if (!TextUtils.isEmpty(posterUrl)) {
                    getPoster();
                } else {
                    //等待子线程取关键帧
                    //等待主线程绘制
                    if (!TextUtils.isEmpty(videoUrl)) {
                        getKeyFrames(videoUrl, new UpdateFramesListener() {
                            @Override
                            public void update(final Bitmap bitmap) {
                                // update runs on getKeyFrames' worker thread, so the bitmap is
                                // posted to the UI thread before it touches the view.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    }
                }
                return;
            } else if ("stop".equals(event)) {
                // The state is changed to stopped before the player is released.
                myTBMiniAppVideoPlayerStandard.onStateStop();//停止播放
                myTBMiniAppVideoPlayerStandard.release();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            bridgeResponse.d();
            return;
        }
        // Reached only by "seek" and by event names that no branch above handles.
        bridgeResponse.d();
    }

    /**
     * Sends state 5 as "nbcomponent.video.onChangeState". The reply is received but not used.
     */
    private void sendRemovePoster() {
        JSONObject data = new JSONObject();
        data.put("state", Integer.valueOf(5));
        sendEvent("onChangeState", data, new IEmbedCallback() {
            @Override
            public void onResponse(JSONObject result) {
                result.toString();
            }
        });
    }

    /**
     * The event is posted to the worker of this page's render. The payload has the form {"data":
     * {..., "element": mViewId}}, or is an empty object when data is null.
     */
    @Override
    public void sendEvent(String event, JSONObject data, final IEmbedCallback callback) {
        if (mOuterPage == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }
        JSONObject rms = new JSONObject();
        // For example, "onChangeState" becomes "nbcomponent.video.onChangeState", while
        // "onToWebViewMessage" is sent unchanged.
        if (!event.equals("onToWebViewMessage")) {
            event = "nbcomponent." + getType() + "." + event;
        }
        if (data != null) {
            // The caller's own JSONObject receives the element key.
            data.put("element", mViewId);
            rms.put("data", data);
        }
        final Render render = mOuterPage.getRender();
        EngineUtils.sendToRender(render,
                render.getEngine().getEngineRouter().getWorkerById(EngineUtils.getWorkerId(render)), event, rms,
                new SendToRenderCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                // callback may be null. In that case the reply from the render is dropped.
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Configures from the render attributes, loads a thumbnail and starts playback. Unlike setup,
     * src is read every time, even when absent. play sends the same remove-poster event a second
     * time.
     */
    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback bridgeCallback) {
        sendRemovePoster();
        videoUrl = params.getString("src");
        this.videoUrl = FileUtils.apUrlToFilePath(videoUrl);
        if (params.containsKey("loop")) {
            isLoop = params.getBoolean("loop");
        }
        if (params.containsKey("objectFit")) {
            displayType = params.getString("objectFit");
        }
        if (params.containsKey("poster")) {
            posterUrl = params.getString("poster");
            if (!TextUtils.isEmpty(posterUrl))
                if (posterUrl.startsWith("//")) {
                    posterUrl = "http:" + posterUrl;
                }
        }

        // The render attributes carry no mute or controls values, so the current fields are
        // reapplied.
        myTBMiniAppVideoPlayerStandard.setMuted(isMuted);//播放控制
        if (showControlls) {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
        } else {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
        }
        //设置显示方式

        if (VIDEO_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
            MyTBMiniAppVideoStd.setVideoImageDisplayType(0);
        } else if (VIDEO_FILL_DISPLAY_TYPE.equals(displayType)) {
            MyTBMiniAppVideoStd.setVideoImageDisplayType(1);
        } else if (VIDEO_CROP_ORIGINAL_DISPLAY_TYPE.equals(displayType)) {
            MyTBMiniAppVideoStd.setVideoImageDisplayType(2);
        }

        if (!TextUtils.isEmpty(posterUrl)) {
            getPoster();
        } else {
            //等待子线程取关键帧
            //等待主线程绘制
            if (!TextUtils.isEmpty(videoUrl)) {
                getKeyFrames(videoUrl, new UpdateFramesListener() {
                    @Override
                    public void update(final Bitmap bitmap) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                });
            }
        }
        // A new response object is built here, because play reports through it.
        play(new a_2(bridgeCallback, (Activity) mContextRef.get()));
    }


    @Override
    public void onWebViewResume() {

    }


    /**
     * Downloads posterUrl on a new thread with a 5-second connect timeout, then shows the decoded
     * image as the thumbnail on the UI thread.
     */
    private void getPoster() {
        new Thread(new Runnable() {

            // Kept as a field of the runnable so that the finally block can disconnect it.
            HttpURLConnection connection = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(posterUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5 * 1000);  // 5s
                    connection.connect();

                    // The code is compared as text by its first digit, so 204 is accepted and 304
                    // or 404 are skipped. decodeStream yields null for an undecodable body, and a
                    // null bitmap clears the thumbnail.
                    String code = connection.getResponseCode() + "";
                    if (code.startsWith("2")) {  // only 2xx counts as success
                        final Bitmap posterBitmap = BitmapFactory.decodeStream(connection.getInputStream());
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(posterBitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure is only printed, so the thumbnail stays as it was.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onDetachedToWebView() {

    }

    /**
     * A visibility of 0 releases the player. A visibility of 1 sets it up again with the stored
     * source and looping. Other values do nothing.
     */
    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        try {
            if (visibility == 0) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.release();
                }
            } else if (visibility == 1) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player. onWebViewResume does nothing, so the player gets a source again only
     * from a later render, setup or visibility change.
     */
    @Override
    public void onWebViewPause() {
        try {
            if (myTBMiniAppVideoPlayerStandard != null) {
                myTBMiniAppVideoPlayerStandard.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myTBMiniAppVideoPlayerStandard != null) myTBMiniAppVideoPlayerStandard.release();
    }

    /**
     * A one-shot listener for the local permission-result broadcast. It unregisters itself after
     * the first intent with the matching action, whatever request code that intent carries.
     */
    private static class PerReceiver extends BroadcastReceiver {

        PermissionCallback mCallback;

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing code reads as 0. That does not match, so no callback fires, but the
                // receiver is still removed.
                int realRequestCode = intent.getIntExtra("requestCode", 0);

                if (realRequestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    // Only the first denied permission is reported. permissions is read at the
                    // same index as grantResults. A null grantResults array counts as granted.
                    boolean callbackSuccess = true;
                    if (grantResults != null) {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                callbackSuccess = false;
                                mCallback.onPermissionsDenied(permissions[i]);
                                break;
                            }
                        }
                    }

                    if (callbackSuccess) {
                        mCallback.onPermissionsGranted();
                    }
                }

                // If a callback throws, the exception jumps past this unregister and is logged
                // below.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * On API 23 and later, only the two storage permissions are checked, although every permission
     * passed in is requested. When both are held, or on older APIs, the callback fires at once
     * inside this call.
     */
    private void requestPermission(Activity context, PermissionCallback callback, String... permissions) {
        boolean callbackSuccess = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int granted = PermissionChecker.PERMISSION_GRANTED;
                if (PermissionChecker.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") != granted
                        || PermissionChecker.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != granted) {
                    callbackSuccess = false;
                    // The request is made first and the receiver registered after it. The result
                    // is expected back as a local broadcast with the
                    // "actionRequestPermissionsResult" action.
                    ActivityCompat.requestPermissions(context, permissions, REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(context).registerReceiver(new PerReceiver(callback),
                            new IntentFilter("actionRequestPermissionsResult"));
                }
            }

            if (callbackSuccess) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            }
        } catch (Throwable e) {
            Log.e("Bridge", Log.getStackTraceString(e));
        }
    }

    /**
     * The request code is ignored. Any single denial hides the view, while a null result array
     * counts as full approval and sets up the player with looping on.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean callbackSuccess = true;
        if (grantResults != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    callbackSuccess = false;
                    break;
                }
            }
        }

        if (callbackSuccess) {
            myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, true);
        } else {
            Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    private interface UpdateFramesListener {
        void update(Bitmap bitmap);
    }

    /**
     * Opens filepath on a new thread and hands the sync frame nearest to time 0 to the listener on
     * that same thread. Paths that start with "http" use the header-map overload, with no headers.
     * An empty path or an unreadable file throws, the error is only printed, and no update
     * happens.
     */
    public void getKeyFrames(final String filepath, final UpdateFramesListener updateFramesListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    if (!TextUtils.isEmpty(filepath) && filepath.startsWith("http")) {
                        mmr.setDataSource(filepath, new HashMap<String, String>());
                    } else {
                        mmr.setDataSource(filepath);
                    }
                    //取开头处最近的关键帧
                    Bitmap bmp = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // getFrameAtTime can return null, and the listener then receives null.
                    if (updateFramesListener != null) {
                        updateFramesListener.update(bmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mmr != null) {
                        try {
                            // Errors from release are swallowed, so cleanup never fails the
                            // thread.
                            mmr.release();
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }).start();
    }
}
