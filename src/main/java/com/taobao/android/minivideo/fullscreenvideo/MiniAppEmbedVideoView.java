/*
 * Embeds a video player in a WindVane-hosted mini-app page and drives it from script calls.
 * generateView inflates the layout and copies the initial attributes from the embed parameters
 * into fields. It then asks for storage permissions, and sets up the player with the held URL and
 * loop flag only once they are granted. execute dispatches named methods such as play, pause,
 * setup, muted and the full-screen changes; each one updates the shared fields (URL, loop, fit,
 * poster, mute, controls) and then pushes them into the player. Poster images and first-frame
 * thumbnails are fetched on background threads and applied on the UI thread, while pause, destroy
 * and some visibility changes release the player.
 */
package com.taobao.android.minivideo.fullscreenvideo;

import android.Manifest;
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
import android.taobao.windvane.embed.BaseEmbedView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.R;
import com.taobao.windmill.rt.file.WMLFileManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MiniAppEmbedVideoView extends BaseEmbedView {
    private View rootView;

    private static final String TAG = "MiniAppEmbedVideoView";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    /**
     * Starting URL. parseParams, play and setup overwrite it, and a value beginning with "tmp/" is
     * turned into an absolute path through WMLFileManager.
     */
    private String videoUrl = "/mnt/sdcard/MyRecordVideo/VID_20180829_105423.mp4";
    private boolean isLoop = true;
    /**
     * Mute is read as true only when the attribute or status equals "1", whereas parseParams
     * compares loop and controls with "true".
     */
    private boolean isMuted = true;
    /**
     * Holds the objectFit value. Only "contain", "fill" and "cover" map to display types 0, 1 and
     * 2; any other value leaves the player's current type unchanged.
     */
    private String displayType;
    private String posterUrl;
    private boolean showControlls = false;
    private Activity activity;

    MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard;
    /**
     * Set to -1 when the attribute is absent, to 1 by enterFullScreen and to 0 by exitFullScreen.
     */
    private int fullScreenStatus;

    @Override
    protected View generateView(Context context) {
        // The context must be an Activity: it is cast here and later used for permission requests,
        // toasts and runOnUiThread.
        activity = (Activity) context;

        rootView = LayoutInflater.from(activity).inflate(R.layout.activity_main_mini_app, null);

        myTBMiniAppVideoPlayerStandard = (MyTBMiniAppVideoStd) rootView.findViewById(R.id.jz_video);
        // Without embed parameters the field defaults stay in force, including the starting URL.
        if (params != null && params.mObjectParam != null) {
            Map map = params.mObjectParam;
            parseParams(map);
        }
        // Player setup is deferred to the granted callback. On a denied request setUp is never
        // called here, and the whole embed view is hidden instead.
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {

                myTBMiniAppVideoPlayerStandard.setUp(videoUrl
                        , "饺子快长大", 0, isLoop);

            }

            @Override
            public void onPermissionsDenied(String perName) {

                Toast.makeText(activity, "您拒绝了本次服务所需要的权限,本次服务无法正常提供", Toast.LENGTH_LONG).show();
                // INVISIBLE keeps the view's layout space while hiding it.
                rootView.setVisibility(View.INVISIBLE);
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);

        return rootView;
    }

    /**
     * Request code passed to requestPermissions; PerReceiver ignores any broadcast that carries a
     * different code.
     */
    private static final int REQUEST_VEDIO_PERMISSION_CODE = 0x21;

    /**
     * Outcome of requestPermission: for a given request at most one of the two methods runs.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String perName);
    }

    // Receives the permission result that the host activity broadcasts locally
    private static class PerReceiver extends BroadcastReceiver {
        /**
         * Callback for the single request this receiver was registered for.
         */
        PermissionCallback callback;

        PerReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode reads as 0, which never equals 0x21, so such a broadcast
                // only unregisters the receiver.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VEDIO_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] perName = intent.getStringArrayExtra("permissions");
                    boolean isGranted = true;
                    // A null results array counts as granted. The first non-granted entry reports
                    // its name from the parallel permissions array and ends the scan; for example,
                    // results {0, -1} report the second permission name.
                    if (grantResults != null) {
                        for (int i = 0; i < grantResults.length; i++) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                isGranted = false;
                                callback.onPermissionsDenied(perName[i]);
                                break;
                            }
                        }
                    }
                    if (isGranted) {
                        callback.onPermissionsGranted();
                    }
                }
                // Unregisters after the first broadcast it receives, whatever its request code, so
                // a later result for the same request is never seen.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } catch (Throwable e) {
                // Any failure, such as a permissions array shorter than the results, is logged
                // under the "Bridge" tag and not thrown into broadcast dispatch.
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }

    private void requestPermission(Activity a, PermissionCallback cb, String... permissions) {
        try {
            // Below Android 6.0 permissions are granted at install time, so the callback runs at
            // once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the two storage permissions decide whether to ask. When both are already
                // held, the callback runs synchronously, before generateView returns.
                if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PermissionChecker.PERMISSION_GRANTED &&
                        PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PermissionChecker.PERMISSION_GRANTED
                ) {

                    if (cb != null) {
                        cb.onPermissionsGranted();
                    }
                } else {
                    // The receiver is registered right after the request is issued. It expects the
                    // result intent to carry requestCode, permissions and grantResults extras.
                    ActivityCompat.requestPermissions(a, permissions, REQUEST_VEDIO_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(a)
                            .registerReceiver(new PerReceiver(cb), new IntentFilter("actionRequestPermissionsResult"));
                }
            } else {
                if (cb != null) {
                    cb.onPermissionsGranted();
                }
            }

        } catch (Throwable t) {
            // Any exception leaves the callback uncalled, so the player is not set up.
            Log.e("Bridge", Log.getStackTraceString(t));
        }
    }

    @Override
    protected String getViewType() {
        // Type name this embed reports to the base class.
        return "wmlVideo";
    }

    /**
     * Absent keys come back as "", so loop, muted and controls default to false and the URL to
     * empty. A key mapped to null becomes the text "null" through String.valueOf.
     */
    private void parseParams(Map paramMap) {
        String tmp;
        tmp = getValueFromMap(paramMap, "loop");
        isLoop = TextUtils.equals(tmp, "true");
        tmp = getValueFromMap(paramMap, "url");
        videoUrl = tmp;
        // For example, "tmp/a.mp4" is replaced by the absolute path WMLFileManager returns for it;
        // other values, including "", are used as given.
        if (tmp.startsWith("tmp/")) {
            videoUrl = WMLFileManager.getInstance().getAbsolutePath(tmp);
        }
        displayType = getValueFromMap(paramMap, "objectFit");
        posterUrl = getValueFromMap(paramMap, "videoPoster");

        if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
            posterUrl = "http:" + posterUrl;
        }

        isMuted = TextUtils.equals(getValueFromMap(paramMap, "muted"), "1");
        showControlls = TextUtils.equals(getValueFromMap(paramMap, "controls"), "true");
        // An absent key gives -1. A non-numeric value throws NumberFormatException, and nothing on
        // the generateView path catches it.
        fullScreenStatus = Integer.valueOf(getValueFromMap(paramMap, "fullScreenStatus", "-1"));
    }

    /**
     * Pushes the held fields into the player: an empty URL is replaced by a fixed default before
     * setUp, controls are passed as "1" or "0", and mute is applied.
     */
    private void parseAttrs(MyTBMiniAppVideoStd myTBMiniAppVideoPlayerStandard) {
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "https://media.example/images/pages/apps-mobile-screens-cn.mp4";
        }
        myTBMiniAppVideoPlayerStandard.setUp(videoUrl
                , "饺子快长大", 0, isLoop);

        if (showControlls) {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "1";
        } else {
            myTBMiniAppVideoPlayerStandard.shouldShowControls = "0";
        }
        myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
    }

    private String getValueFromMap(Map map, String key) {
        return map.containsKey(key) ? String.valueOf(map.get(key)) : "";
    }


    /**
     * Same lookup as the overload above, but with a caller-chosen value for absent keys.
     */
    private String getValueFromMap(Map map, String key, String defaultStr) {
        return map.containsKey(key) ? String.valueOf(map.get(key)) : defaultStr;
    }

    /**
     * Returns true for each recognised method, and false when paramStr is null, the name is
     * unknown or a step throws. Only play reports success to the callback context, and only when
     * the player exists.
     */
    @Override
    public boolean execute(final String method, String paramStr, WVCallBackContext callBackContext) {
        try {
            if (paramStr != null) {
                if ("play".equals(method)) {
                    JSONObject jsonObject = JSON.parseObject(paramStr);
                    String newVideoUrl = jsonObject.getString("videoUrl");
                    if (newVideoUrl != null) {
                        videoUrl = newVideoUrl;
                    }
                    // A missing "videoUrl" keeps the URL already held.
                    if (videoUrl.startsWith("tmp/")) {
                        videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
                    }
                    if (jsonObject.containsKey("isLoop")) {
                        isLoop = jsonObject.getBoolean("isLoop");
                    }
                    if (jsonObject.containsKey("objectFit")) {
                        displayType = jsonObject.getString("objectFit");
                    }
                    if(myTBMiniAppVideoPlayerStandard!=null){

                        // setUp runs whenever a URL is held. The null check below repeats it only
                        // when the player still has no data source, for example when the held URL
                        // is empty.
                        if (!TextUtils.isEmpty(videoUrl)) {
                            myTBMiniAppVideoPlayerStandard.setUp(videoUrl
                                    , "饺子快长大", 0, isLoop);
                        }

                        if (myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource == null) {
                            myTBMiniAppVideoPlayerStandard.setUp(videoUrl
                                    , "饺子快长大", 0, isLoop);
                        }
                        // From the normal state playback starts fresh, and from the pause state it
                        // resumes. In any other state, such as already playing, playback is left
                        // alone, but the fit is still applied and the control view dismissed.
                        if (myTBMiniAppVideoPlayerStandard.currentState == TBMiniAppVideo.CURRENT_STATE_NORMAL) {
                            // Remote sources off Wi-Fi ask the user first
                            if (myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource != null && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource
                                    .getCurrentUrl().toString().startsWith("file")
                                    && !myTBMiniAppVideoPlayerStandard.TBMiniAppDataSource.getCurrentUrl().toString().startsWith("/")) {
                                // URLs starting with "file" or "/" count as local and skip this
                                // check. Off Wi-Fi, while the shared dialog flag is unset, the
                                // call returns true without starting playback or calling success.
                                if (!TBMiniAppUtils.isWifiConnected(myTBMiniAppVideoPlayerStandard.getContext())
                                        && !TBMiniAppVideo.WIFI_TIP_DIALOG_SHOWED) {
                                    myTBMiniAppVideoPlayerStandard.showWifiDialog();
                                    return true;
                                }
                            }
                            myTBMiniAppVideoPlayerStandard.startVideo();
                            myTBMiniAppVideoPlayerStandard.onStatePlaying();
                            myTBMiniAppVideoPlayerStandard.onEvent(0);
                        } else if (myTBMiniAppVideoPlayerStandard.currentState == TBMiniAppVideo.CURRENT_STATE_PAUSE) {
                            myTBMiniAppVideoPlayerStandard.onEvent(4);
                            myTBMiniAppVideoPlayerStandard.startVideo();
                            myTBMiniAppVideoPlayerStandard.onStatePlaying();
                        }

                        // The objectFit mapping is the same as in setup: contain to 0, fill to 1,
                        // cover to 2.
                        if ("contain".equals(displayType)) {
                            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(0);
                        } else if ("fill".equals(displayType)) {
                            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(1);
                        } else if ("cover".equals(displayType)) {
                            myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(2);
                        }
                        myTBMiniAppVideoPlayerStandard.dissmissControlView();
                        callBackContext.success();
                    }
                    return true;

                } else if ("pause".equals(method)) {
                    // With no player this does nothing, yet the call still returns true.
                    if(myTBMiniAppVideoPlayerStandard != null){
                        myTBMiniAppVideoPlayerStandard.onStatePause();
                        TBMiniAppMediaManager.pause();
                    }
                    return true;

                } else if ("enterFullScreen".equals(method)) {
                    // The flag is recorded even when there is no player.
                    fullScreenStatus = 1;
                    if(myTBMiniAppVideoPlayerStandard!=null)
                        myTBMiniAppVideoPlayerStandard.startWindowFullscreen();
                    return true;

                } else if ("exitFullScreen".equals(method)) {
                    fullScreenStatus = 0;
                    if(myTBMiniAppVideoPlayerStandard!=null)
                        TBMiniAppVideo.backPress();
                    return true;

                } else if ("changeControllerStatus".equals(method)) {
                    JSONObject jsonObject = JSON.parseObject(paramStr);
                    String status = jsonObject.getString("status");
                    // The raw status string is stored on the player as given, while the local flag
                    // is true only for "1". A null player throws here, so the call returns false.
                    showControlls = TextUtils.equals(status, "1");
                    myTBMiniAppVideoPlayerStandard.shouldShowControls = (status);

                    return true;

                } else if ("muted".equals(method)) {
                    JSONObject jsonObject = JSON.parseObject(paramStr);
                    String status = jsonObject.getString("status");
                    // A missing status gives null, which TextUtils.equals treats as unequal to
                    // "1", so the player is unmuted.
                    isMuted = TextUtils.equals(status, "1");
                    myTBMiniAppVideoPlayerStandard.setMuted(isMuted);

                    return true;
                } else if ("setup".equals(method)) {

                    // Unlike play, setup never calls setUp on the player. It only updates fields,
                    // mute, controls, fit and the thumbnail.
                    JSONObject jsonObject = JSON.parseObject(paramStr);
                    String newVideoUrl = jsonObject.getString("videoUrl");
                    if (newVideoUrl != null) {
                        videoUrl = newVideoUrl;
                    }
                    if (videoUrl.startsWith("tmp/")) {
                        videoUrl = WMLFileManager.getInstance().getAbsolutePath(videoUrl);
                    }
                    if (jsonObject.containsKey("isLoop")) {
                        isLoop = jsonObject.getBoolean("isLoop");
                    }
                    if (jsonObject.containsKey("objectFit")) {
                        displayType = jsonObject.getString("objectFit");
                    }
                    if (jsonObject.containsKey("poster")) {
                        // Same protocol-relative fix as in parseParams.
                        posterUrl = jsonObject.getString("poster");
                        if (!TextUtils.isEmpty(posterUrl) && posterUrl.startsWith("//")) {
                            posterUrl = "http:" + posterUrl;
                        }
                    }
                    // Mute and controls come from the held fields, which change only through the
                    // initial attributes and the muted and changeControllerStatus calls.
                    myTBMiniAppVideoPlayerStandard.setMuted(isMuted);
                    if (showControlls) {
                        myTBMiniAppVideoPlayerStandard.shouldShowControls = ("1");
                    } else {
                        myTBMiniAppVideoPlayerStandard.shouldShowControls = ("0");
                    }
                    if ("contain".equals(displayType)) {
                        myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(0);
                    } else if ("fill".equals(displayType)) {
                        myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(1);
                    } else if ("cover".equals(displayType)) {
                        myTBMiniAppVideoPlayerStandard.setVideoImageDisplayType(2);
                    }
                    // Thumbnail: the poster if given, otherwise the first frame of the video
                    if (!TextUtils.isEmpty(posterUrl)) {
                        getPoster();
                    } else if (!TextUtils.isEmpty(videoUrl)) {
                        getKeyFrames(videoUrl, new UpdateFramesListener() {
                            @Override
                            public void update(final Bitmap bitmap) {

                                // The listener runs on getKeyFrames' worker thread, so the bitmap
                                // is posted to the UI thread before the view is touched.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    }

                    return true;
                } else if ("stop".equals(method)) {
                    // After release, the player is set up again only by play or by a visibility
                    // change to 1.
                    myTBMiniAppVideoPlayerStandard.onStateStop();
                    myTBMiniAppVideoPlayerStandard.release();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Receives the extracted frame on the worker thread; the bitmap may be null when no frame
     * could be read.
     */
    private interface UpdateFramesListener {
        public void update(Bitmap bitmap);
    }


    /**
     * Downloads the poster on a new thread; posterUrl is read when the thread runs, not when
     * getPoster is called.
     */
    private void getPoster() {
        new Thread(new Runnable() {
            HttpURLConnection connection = null;
            InputStream inputStream = null;

            @Override
            public void run() {
                Bitmap bmp;
                try {

                    connection = (HttpURLConnection) new URL(posterUrl).openConnection();

                    // This bounds only the connect step to five seconds; no read timeout is set.
                    connection.setConnectTimeout(5 * 1000);
                    connection.connect();
                    // Any 2xx code, for example 200 or 206, counts as success. Other codes and all
                    // exceptions leave the thumbnail unchanged.
                    String codeString = connection.getResponseCode() + "";
                    if (codeString.startsWith("2")) {
                        inputStream = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode, and that null is
                        // then set as the thumbnail.
                        bmp = BitmapFactory.decodeStream(inputStream);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myTBMiniAppVideoPlayerStandard.thumbImageView.setImageBitmap(bmp);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The connection is dropped on both success and failure.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The null check guards against release before generateView has assigned the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myTBMiniAppVideoPlayerStandard != null) {
            myTBMiniAppVideoPlayerStandard.release();
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        try{
            // Value 0 releases the player, value 1 sets it up again with the held URL and loop
            // flag, and other values do nothing. Exceptions are printed, not thrown.
            if(visibility == 0) {
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.release();
                }
            }else if(visibility == 1){
                if (myTBMiniAppVideoPlayerStandard != null) {
                    myTBMiniAppVideoPlayerStandard.setUp(videoUrl, "饺子快长大", 0, isLoop);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Extracts the first frame of a video on a new thread and hands it to the listener on that
     * same thread.
     */
    public void getKeyFrames(final String filepath, final UpdateFramesListener updateFramesListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    // Values starting with "http" use the overload that takes a header map, here
                    // empty. Everything else, including an empty path, uses the plain path
                    // overload.
                    if (!TextUtils.isEmpty(filepath) && filepath.startsWith("http")) {
                        media.setDataSource(filepath, new HashMap<String, String>());
                    } else {
                        media.setDataSource(filepath);
                    }

                    // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start,
                    // so the image is a key frame rather than an exact frame.
                    Bitmap bmp = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);


                    // When extraction throws, the listener is never called and no thumbnail is
                    // set.
                    if (updateFramesListener != null) {
                        updateFramesListener.update(bmp);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Release is always attempted; the multi-catch also covers the checked
                    // IOException that newer platform versions declare.
                    if (media != null) {
                        try {
                            media.release();
                        } catch (RuntimeException | java.io.IOException e) {
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        // Pausing the host releases the player outright, so it is set up again only by a later
        // play or a visibility change to 1.
        super.onPause();
        try{
            if (myTBMiniAppVideoPlayerStandard != null) {
                myTBMiniAppVideoPlayerStandard.release();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
