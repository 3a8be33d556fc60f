/*
 * Builds a lightweight video view that shows either a video controller or a picture controller
 * inside one FrameLayout, and forwards playback events to a caller's listener. The Builder fills a
 * DWPerformaceParams, and the constructor copies it into a DWContext and its
 * MediaPlayControlContext, then calls setup. setup fills in missing biz code, source and video id,
 * records the UT params and creates the controller for the instance type. Both controllers share
 * mDWContext and mRootView. The video view sits at index 0 under the picture view, and
 * onLifecycleChanged shows or hides the picture view as the video controller's lifecycle moves.
 * The guarded setters only write while mSetup is false, and setup sets it to true.
 */
package com.taobao.avplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.common.IDWABTestAdapter;
import com.taobao.avplayer.common.IDWCloseViewClickListener;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWLikeAdapter;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWTelecomAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.common.IDWVideoMeasureAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.mediaplay.MediaPlayControlContext;
import com.taobao.mediaplay.common.IYKVideoSourceAdapter;
import com.taobao.taobaoavsdk.util.AndroidUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 外部使用的高性能接口
 */
public class DWHighPerformaceInstance implements IDWVideoLifecycleListener2, IDWLifecycleListener {

    /**
     * Marks an id as unset. DWPerformaceParams.mUserId starts at this value, and initUTParams
     * leaves out "interactId" and "userId" when they still equal it.
     */
    private static final long INVALID = -1l;
    private static String TAG = "DWHighPerformaceInstance";
    protected DWContext mDWContext;

    /**
     * Set on the first destroy call, so later calls return early instead of destroying the
     * controllers and the context twice.
     */
    private boolean mDestroy;
    /**
     * Set at the start of setup. setVideoUrl, setVideoID, setVideoSource, setBizCode, setScene,
     * setUserID and setInteractiveID write only while it is false.
     */
    private boolean mSetup;

    /**
     * Created by initVideoMode and cleared by destroy or destroyVideoMode. While it is null, the
     * playback methods do nothing or return defaults.
     */
    private DWHighPerformanceVideoController mDWHighPerformanceVideoController;
    /**
     * Created by initPicMode. Its view is appended after the video view, so it draws over the
     * video until onLifecycleChanged hides it.
     */
    private DWPicController mDWPicController;
    /**
     * Parent of both controller views and the value getView returns. destroy sets it to null.
     */
    private FrameLayout mRootView;
    private IDWVideoLifecycleListener mVideoLifecycleListener;
    /**
     * Resolved in the constructor to BEFORE when the caller gave no lifecycle type.
     */
    private DWLifecycleType mDWLifecycleType;
    private IDWRootViewClickListener mRootViewClickListener;//点击事件回调
    private IDWCloseViewClickListener mCloseViewClickListener;//关闭事件回调
    /**
     * Kept here so that a picture controller created later by initPicMode gets the listener set
     * before it existed.
     */
    private IDWRootViewClickListener mPicViewClickListener;

    /**
     * The play context is created first because the following lines write into it. Biz code, video
     * id, token and source are written to both the DWContext and the play context so the two
     * agree.
     */
    DWHighPerformaceInstance(DWPerformaceParams params) {
        mDWContext = new DWContext(params.mContext, true);
        mDWContext.mPlayContext = new MediaPlayControlContext(params.mContext);
        mDWContext.mPlayContext.mTBVideoSourceAdapter = new DWTBVideoSourceAdapter(mDWContext);
        mDWContext.mPlayContext.mConfigGroup = "DWInteractive";
        mDWContext.mPlayContext.setVideoUrl(params.mVideoUrl);
        mDWContext.setNeedAD(false);
        mDWContext.mPlayContext.mHighPerformancePlayer = true;
        mDWContext.mContentId = params.mContentId;
        mDWContext.mCid = params.mCid;
        mDWContext.mAudioDisable = params.mAudioDisable;
        mDWContext.mPlayContext.mLocalVideo = params.mLocalVideo;
        mDWContext.setVideoAspectRatio(params.mVideoAspectRatio);
        mDWContext.setNeedCloseUT(params.mNeedCloseUT);
        mDWContext.setNeedFirstPlayUT(params.mNeedFirstPlayUT);
        mDWContext.setUserInfoAdapter(params.mUserInfoAdapter);
        mDWContext.mUserId = params.mUserId;
        mDWContext.mWidth = params.mWidth;
        mDWContext.mHeight = params.mHeight;
        mDWContext.setDWVideoInfoData(params.mVideoInfoData);
        // The normal size starts equal to the given size. setFrame later updates it only when the
        // context is not floating.
        mDWContext.mNormalWidth = mDWContext.mWidth;
        mDWContext.mNormalHeight = mDWContext.mHeight;
        mDWContext.mDWImageAdapter = params.mImageAdapter;
        mDWContext.mNetworkAdapter = params.mNetworkAdapter;
        mDWContext.mUTAdapter = params.mUTAdapter;
        mDWContext.mConfigAdapter = params.mConfigAdapter;
        mDWContext.mConfigParamsAdapter = params.mConfigParamsAdapter;
        mDWContext.mNetworkFlowAdapter = params.mNetworkFlowAdapter;
        mDWContext.mPlayContext.mYKVideoSourceAdapter = params.mDWVideoSourceAdapter;
        mDWContext.mDWAlarmAdapter = params.mDWAlarmAdapter;
        mDWContext.mFollowAdapter = params.mFollowAdapter;
        mDWContext.mFrom = mDWContext.mPlayContext.mFrom =  params.mFrom;
        mDWContext.mVideoId = mDWContext.mPlayContext.mVideoId = params.mVideoId;
        mDWContext.setVideoToken(params.mVideoToken);
        mDWContext.mPlayContext.setVideoToken(params.mVideoToken);
        mDWContext.mVideoSource = mDWContext.mPlayContext.mVideoSource =  params.mVideoSource;
        mDWContext.mute(params.mMute);
        mDWContext.mMuteIconDisplay = params.mMuteIconDisplay;
        mDWContext.mNeedVideoCache = params.mNeedVideoCache;
        mDWContext.mScene = params.mScene;
        mDWContext.mLoop = params.mLoop;
        mDWContext.mMuteDisplay = params.mMuteDisplay;

        mDWContext.mPlayContext.mBackgroundMode = params.mBackgroundMode;
        mDWContext.mBackgroundVideo = params.mBackgroundVideo;

        // A biz code listed in the "usePicModeBizCodeList" config forces picture mode. This
        // overrides the builder's type by writing it back into params before the context reads it.
        String blackList = "";
        if (mDWContext.mConfigAdapter != null) {
            blackList = mDWContext.mConfigAdapter.getConfig("", "usePicModeBizCodeList", "");
        }

        if (AndroidUtils.isInList(mDWContext.mFrom, blackList)) {
            params.mDWInstanceType = DWInstanceType.PIC;
        }
        mDWContext.setInstanceType(params.mDWInstanceType);

        mDWContext.setSourcePageName(params.mSourcePageName);
        // Created before setup because initVideoMode and initPicMode add their views to it.
        mRootView = new FrameLayout(mDWContext.getActivity());

        mDWLifecycleType = (params.mDWLifecycleType == null) ? DWLifecycleType.BEFORE : params.mDWLifecycleType;

        // Subclass hook. It runs after the context is filled and before the play token, RID and
        // setup.
        initAdapter(params);
        mDWContext.genPlayToken();
        // The RID has the form "<utdid>_<current millis>". Without a config params adapter the
        // utdid stays empty, so the RID starts with "_".
        String utdid="";
        if(mDWContext.mConfigParamsAdapter!=null){
            utdid = mDWContext.mConfigParamsAdapter.getUtdid(mDWContext.getActivity());
        }
        mDWContext.setInstantSeekingEnable(true);
        mDWContext.setPlayRateBtnEnable(true);
        mDWContext.setRID(utdid+ "_"+ System.currentTimeMillis());

        // Runs last, so every context field above is already set when validation and mode setup
        // read them.
        setup(params);

    }

    /**
     * Empty by default. Subclasses override it to install extra adapters from params.
     */
    protected void initAdapter(DWPerformaceParams params) {

    }

    /**
     * checkParams must come before initUTParams because it may fill in the biz code, source and
     * video id that the UT params copy. A false result is only logged; setup continues and still
     * builds a controller.
     */
    public void setup(DWPerformaceParams params) {
        mSetup = true;

        if (!checkParams()) {
            // Debuggable builds log every UT key=value pair joined by ";". Other builds log the
            // video URL instead.
            if(DWSystemUtils.isApkDebuggable()) {
                StringBuilder s = new StringBuilder(20);
                if (mDWContext.getUTParams() != null) {
                    for (Map.Entry<String, String> u : mDWContext.getUTParams().entrySet()) {
                        s.append(u.getKey()).append("=").append(u.getValue()).append(";");
                    }
                }
                if (mDWContext != null) {
                    DWLogUtils.e(mDWContext.mTlogAdapter," please set mBizCode , mVideoSource and  mVideoUrl parameters" + s);
                }
            }else {
                if (mDWContext != null) {
                    DWLogUtils.e(mDWContext.mTlogAdapter,"  please set mBizCode , mVideoSource and  mVideoUrl parameters" + mDWContext.mPlayContext.getVideoUrl());
                }
            }
        }

        initUTParams(params);
        // VIDEO builds the video controller and PIC builds the picture controller. Any other type
        // builds neither, so the root view stays empty.
        switch (mDWContext.getInstanceType()) {
            case VIDEO:
                initVideoMode();
                break;
            case PIC:
                initPicMode();
                break;
            default:
                break;
        }
    }

    /**
     * Ignored once setup has run.
     */
    public void setVideoUrl(String videoUrl) {
        if (!mSetup) {
            mDWContext.mPlayContext.setVideoUrl(videoUrl);
        }
    }

    public void setVideoAspectRatio(DWAspectRatio videoAspectRatio) {
        // A null ratio is ignored, so the previous ratio stays.
        if (mDWContext != null && videoAspectRatio != null) {
            mDWContext.setVideoAspectRatio(videoAspectRatio);
        }
    }

    /**
     *  判断黑名单,然后设置instance类型
     */
    public void setInstanceType(DWInstanceType type) {
        // Asking for the current type does nothing. Biz codes in the picture-mode config list
        // cannot switch type in either direction.
        if (type == mDWContext.getInstanceType()) {
            return;
        }

        String blackList = "";
        if (mDWContext.mConfigAdapter != null) {
            blackList = mDWContext.mConfigAdapter.getConfig("", "usePicModeBizCodeList", "");
        }

        if (AndroidUtils.isInList(mDWContext.mFrom, blackList)) {
            return;
        }

        // PIC to VIDEO creates the video controller unless one already exists. The picture
        // controller is left in place.
        if (mDWContext.getInstanceType() == DWInstanceType.PIC && type == DWInstanceType.VIDEO) {
            mDWContext.setInstanceType(type);

            initVideoMode();

        } else if (mDWContext.getInstanceType() == DWInstanceType.VIDEO && type == DWInstanceType.PIC) {
            mDWContext.setInstanceType(type);

            if (mDWPicController == null) {
                initPicMode();
            } else {
                mDWHighPerformanceVideoController.setLifecycleType(DWLifecycleType.BEFORE);
            }
        }
    }

    public DWInstanceType getInstanceType(){
        return mDWContext.getInstanceType();
    }

    /**
     * The setters below write only before setup. Their values feed initUTParams and checkParams,
     * which run once inside setup.
     */
    public void setInteractiveID(long interactiveID) {
        if (!mSetup) {
            mDWContext.mInteractiveId = interactiveID;
        }
    }

    public void setVideoID(String videoID) {
        if (!mSetup) {
            mDWContext.mPlayContext.mVideoId = mDWContext.mVideoId = videoID;
        }
    }

    public void setVideoSource(String videoSource) {
        if (!mSetup) {
            mDWContext.mPlayContext.mVideoSource = mDWContext.mVideoSource = videoSource;
        }
    }

    public void setBizCode(String from) {
        if (!mSetup) {
            mDWContext.mFrom = from;
        }
    }

    public void setScene(String scene) {
        if (!mSetup) {
            mDWContext.mScene = scene;
        }
    }

    public void setUserID(long userID) {
        if (!mSetup) {
            mDWContext.mUserId = userID;
        }
    }

    /**
     * Writes even after setup. The "userId" UT param was captured in setup and is not rebuilt
     * here.
     */
    public void forceSetUserId(long userId) {
        mDWContext.mUserId = userId;
    }

    public void setNeedCloseUT(boolean need) {
        mDWContext.setNeedCloseUT(need);
    }

    /**
     * The context size always changes. The normal size changes only when not floating, so a
     * floating size does not replace the remembered normal size.
     */
    public void setFrame(int width, int height) {
        mDWContext.mWidth = width;
        mDWContext.mHeight = height;
        if (!mDWContext.isFloating()) {
            mDWContext.mNormalWidth = width;
            mDWContext.mNormalHeight = height;
        }
        if (mDWHighPerformanceVideoController != null && mRootView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
            // A video view with no parent is added with the new size. An attached one has its
            // existing layout params changed in place.
            if (mDWHighPerformanceVideoController.getView().getParent() == null) {
                mRootView.addView(mDWHighPerformanceVideoController.getView(), layoutParams);

            } else {
                mDWHighPerformanceVideoController.getView().getLayoutParams().width = mDWContext.mWidth;
                mDWHighPerformanceVideoController.getView().getLayoutParams().height = mDWContext.mHeight;
            }

            if (mRootView != null) {
                // The relayout is posted to the view's queue. The runnable checks mRootView again
                // because destroy may set it to null before the runnable runs.
                mRootView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRootView != null) {
                            mRootView.requestLayout();
                        }
                    }
                });

            }
        }
    }

    /**
     * 设置背景颜色
     */
    public void setVideoBackgroundColor(int color) {
        // Does nothing in picture-only mode, where no video controller exists.
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setVideoBackgroundColor(color);
        }

    }

    public void addUtParams(HashMap<String, String> utParams) {
        // Merges into the context's UT params, on top of those recorded in setup.
        mDWContext.addUtParams(utParams);
    }

    /**
     * Builds the default tracking keys from the context after checkParams has filled it. The
     * caller's mUtParams go in last, so a caller "page" entry replaces the lowercased biz code.
     * "video_id" and "videoSource" are built by string concatenation, so a null becomes the text
     * "null".
     */
    private void initUTParams(DWPerformaceParams params) {
        Map<String, String> utParams = new HashMap<String, String>();
        if (mDWContext.mInteractiveId != INVALID) {
            utParams.put("interactId", mDWContext.mInteractiveId + "");
        }
        if (mDWContext.mUserId != INVALID) {
            utParams.put("userId", String.valueOf(mDWContext.mUserId));
        }
        if (!TextUtils.isEmpty(mDWContext.mFrom)) {
            // The biz code is lowercased, so "Detail" is recorded as "detail".
            utParams.put("page", mDWContext.mFrom.toLowerCase());
        }
        if (!TextUtils.isEmpty(mDWContext.mContentId)) {
            utParams.put("contentId", mDWContext.mContentId);
        }

        utParams.put("video_id", "" + mDWContext.mVideoId);
        utParams.put("videoSource", "" + mDWContext.mVideoSource);
        utParams.put("mediaType", "1");
        utParams.put("playerScene", "highPerformance");

        if (params.mUtParams != null) {
            utParams.putAll(params.mUtParams);
        }
        mDWContext.addUtParams(utParams);
    }

    /**
     * Creates a new controller on every call. The view is appended after the video view, so it
     * covers it at the frame size current at that moment.
     */
    private void initPicMode() {
        mDWContext.setInstanceType(DWInstanceType.PIC);
        mDWPicController = new DWPicController(mDWContext);
        //添加图片
        mDWPicController.setPicViewClickListener(mPicViewClickListener);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
        mRootView.addView(mDWPicController.getView(), layoutParams);
    }

    private void destroyPicMode() {
        // The view is hidden before destroy so it stops drawing at once. The controller is dropped
        // only when it has a view.
        if (mDWPicController != null && mDWPicController.getView() != null) {
            mDWPicController.getView().setVisibility(View.GONE);

            mDWPicController.destroy();
            mDWPicController = null;
        }
    }

    /**
     * Idempotent: an existing controller is kept. Its view goes to index 0 so any picture view
     * stays on top.
     */
    private void initVideoMode() {
        mDWContext.setInstanceType(DWInstanceType.VIDEO);
        if (mDWHighPerformanceVideoController == null) {
            mDWHighPerformanceVideoController = new DWHighPerformanceVideoController(mDWContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mDWContext.mWidth, mDWContext.mHeight);
            mRootView.addView(mDWHighPerformanceVideoController.getView(), 0, layoutParams);
            // Needs the context to hold a video once the controller is built. The instance then
            // receives video callbacks and relays them to mVideoLifecycleListener.
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
            if (mRootViewClickListener != null) {
                mDWHighPerformanceVideoController.setRootViewClickListener(mRootViewClickListener);
            }

            // Routes the controller's lifecycle changes to onLifecycleChanged, which toggles the
            // picture view.
            mDWHighPerformanceVideoController.registerLifecycle(this);
        }
    }

    /**
     * Detaches the view before destroying the controller, unlike destroy, which leaves it in
     * mRootView.
     */
    private void destroyVideoMode(){
        if (mDWHighPerformanceVideoController != null) {
            mRootView.removeView(mDWHighPerformanceVideoController.getView());
            mDWHighPerformanceVideoController.destroy();
            mDWHighPerformanceVideoController = null;
        }
    }

    //设置图片view事件回调
    public void setPicViewClickListener(IDWRootViewClickListener picViewClickListener) {
        // Stored first so a picture controller created later also receives it.
        mPicViewClickListener = picViewClickListener;
        if (mDWPicController != null) {
            mDWPicController.setPicViewClickListener(mPicViewClickListener);
        }
    }


    public void setRootViewClickListener(IDWRootViewClickListener rootViewClickListener) {
        // Stored so initVideoMode can apply it if the video controller is built later.
        mRootViewClickListener = rootViewClickListener;
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setRootViewClickListener(mRootViewClickListener);
        }
    }

    public void setVideoLifecycleListener(IDWVideoLifecycleListener videoLifecycleListener) {
        // May be set at any time. Each forwarding callback below checks it for null.
        mVideoLifecycleListener = videoLifecycleListener;
    }

    public void setPicModeUrl(String url) {
        // Does nothing when no picture controller exists.
        if (mDWPicController != null) {
            mDWPicController.setPicUrl(url);
        }

    }

    public void setPicModeScaleType(ImageView.ScaleType scaleType) {
        if (mDWPicController != null) {
            mDWPicController.setPicScaleType(scaleType);
        }
    }

    public void setNeedGesture(boolean needGesture) {
        if (mDWContext != null) {
            mDWContext.setNeedGesture(needGesture);
        }

    }

    /**
     * The value goes to the controller unchanged.
     */
    public void seekTo(int second) {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.seekTo(second);
        }
    }

    public void replay() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.replay();
        }
    }



    /**
     * startVideo, asyncPrepareVideo, playVideo, pauseVideo and closeVideo each pass straight to
     * the video controller and do nothing without one.
     */
    public void start() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.startVideo();
        }
    }

    public void asyncPrepareVideo() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.asyncPrepareVideo();
        }
    }


    public void setIDWMutedChangeListener(IDWMutedChangeListener idwMutedChangeListener) {
        // Not stored. A listener set while no video controller exists is dropped.
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.setIDWMutedChangeListener(idwMutedChangeListener);
        }
    }

    /**
     * 继续播放
     */
    public void playVideo() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.playVideo();
        }
    }

    public void pauseVideo() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.pauseVideo();
        }
    }

    /**
     * 关闭视频
     */
    public void closeVideo() {
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.closeVideo();
        }
    }

    public boolean isMute() {
        // Reads the context's mute flag rather than the player's state.
        if (mDWContext != null) {
            return mDWContext.isMute();
        }
        return false;
    }

    public int getVideoState() {
        // Returns 0 when the context has no video.
        if (mDWContext.getVideo() != null) {
            return mDWContext.getVideo().getVideoState();
        }
        return 0;
    }

    public int getCurrentPosition() {
        int positon = 0;
        // Returns 0 unless both the controller and the video exist, so it reads 0 after destroy.
        if (mDWHighPerformanceVideoController != null && mDWContext.getVideo() != null) {
            return mDWContext.getVideo().getCurrentPosition();
        }
        return positon;
    }

    /**
     * 设置高性能播放器是否静音
     *
     * @param isMute true为静音，false关闭静音
     */
    public void mute(boolean isMute) {
        // The context is updated first, so the flag holds even when no video controller exists
        // yet.
        mDWContext.mute(isMute);
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.mute(isMute);
        }
    }

    public ViewGroup getView() {
        // Null after destroy.
        return mRootView;
    }

    public boolean isFullScreen() {
        // Always false.
        return false;
    }

    public void destroy() {
        // Destroys the video controller, the picture controller and then the shared context. The
        // video view is not removed from mRootView before the reference is dropped.
        if (mDestroy) {
            return;
        }
        mDestroy = true;
        if (mDWHighPerformanceVideoController != null) {
            mDWHighPerformanceVideoController.destroy();
            mDWHighPerformanceVideoController = null;
        }
        destroyPicMode();
        if (mDWContext != null) {
            mDWContext.destroy();
        }
        mRootView = null;
    }

    /**
     * The video callbacks below forward unchanged to mVideoLifecycleListener when it is set.
     */
    @Override
    public void onVideoStart() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPause(boolean userTriggered) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPause(userTriggered);
        }
    }

    @Override
    public void onVideoPlay() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPlay();
        }
    }

    @Override
    public void onVideoSeekTo(int targetPos) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoSeekTo(targetPos);
        }
    }

    @Override
    public void onVideoPrepared(Object mp) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoPrepared(mp);
        }
    }

    @Override
    public void onVideoError(Object mp, int what, int extra) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoError(mp, what, extra);
        }
    }

    /**
     * Narrows what and extra to int and drops arg1 and handle. For example, what = 4294967297L
     * arrives as 1.
     */
    @Override
    public void onVideoInfo(Object mp, long what, long extra, long arg1, Object handle) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoInfo(mp, (int) what, (int) extra);

        }
    }

    @Override
    public void onVideoComplete() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoClose() {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoClose();
        }
    }

    /**
     * NORMAL maps to onVideoNormalScreen. Every other screen type maps to onVideoFullScreen.
     */
    @Override
    public void onVideoScreenChanged(DWVideoScreenType type) {
        if (mVideoLifecycleListener != null) {
            if (type == DWVideoScreenType.NORMAL) {
                mVideoLifecycleListener.onVideoNormalScreen();
            } else {
                mVideoLifecycleListener.onVideoFullScreen();
            }
        }
    }

    @Override
    public void onVideoProgressChanged(int current, int duration, int percent) {
        if (mVideoLifecycleListener != null) {
            mVideoLifecycleListener.onVideoProgressChanged(current, duration,percent);

        }
    }

    /**
     * Holds the Builder's values until the constructor copies them into the context. Defaults:
     * user id INVALID, close and first-play UT on, video cache on, background mode on, instance
     * type VIDEO.
     */
    static class DWPerformaceParams {
        DWAspectRatio mVideoAspectRatio;
        String mVideoUrl;
        public boolean mAudioDisable;
        Activity mContext;
        DWLifecycleType mDWLifecycleType;
        IDWStabilityAdapter mDWAlarmAdapter;
        IYKVideoSourceAdapter mDWVideoSourceAdapter;
        IDWNetworkAdapter mNetworkAdapter;
        IDWNetworkFlowAdapter mNetworkFlowAdapter;
        IDWUserTrackAdapter mUTAdapter;
        IDWImageAdapter mImageAdapter;
        ITLogAdapter mDWTlogAdapter;
        IDWTelecomAdapter mTelecomAdapter;

        IDWLikeAdapter mLikeAdapter;
        IDWFollowAdapter mFollowAdapter;
        IDWUserInfoAdapter mUserInfoAdapter;
        IDWConfigAdapter mConfigAdapter;

        String mFrom;//统计参数
        String mScene;
        IDWConfigParamsAdapter mConfigParamsAdapter;
        Map<String, String> mUtParams;
        String mSourcePageName;
        long mUserId = INVALID;
        String mVideoSource;
        boolean mMute;
        String mVideoId;
        boolean mNeedCloseUT = true;
        boolean mNeedFirstPlayUT = true;
        int mWidth;
        int mHeight;
        boolean mLocalVideo;
        boolean mNeedVideoCache = true;
        DWVideoScreenType mInitVideoScreenType = DWVideoScreenType.NORMAL;
        boolean mNeedMSG = false;
        boolean mLoop;
        DWInstanceType mDWInstanceType = DWInstanceType.VIDEO;
        String mContentId;
        String mCid;
        boolean mMuteDisplay;
        boolean mMuteIconDisplay;
        IDWABTestAdapter mDWABTestAdapter;
        IDWVideoMeasureAdapter mDWVideoMeasureAdapter;
        DWVideoInfoData mVideoInfoData;
        String mVideoToken;
        boolean mInstantSeekingEnable;

        boolean mBackgroundMode = true;
        boolean mBackgroundVideo=false;
    }


    /**
     * build类
     */
    public static class Builder {
        /**
         * Every setter except setIDWVideoSourceAdapter returns the builder for chaining. create
         * passes this same params object to the constructor.
         */
        protected DWPerformaceParams mParams;

        public Builder(Activity context) {
            mParams = new DWPerformaceParams();
            mParams.mContext = context;
        }

        public Builder setVideoUrl(String videoUrl) {
            mParams.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setLocalVideo(boolean isLocal) {
            mParams.mLocalVideo = isLocal;
            return this;
        }

        public Builder setDWInstanceType(DWInstanceType type) {
            mParams.mDWInstanceType = type;
            return this;
        }


        public Builder setVideoId(String videoId) {
            mParams.mVideoId = videoId;
            return this;
        }


        public Builder setVideoLoop(boolean loop) {
            mParams.mLoop = loop;
            return this;
        }

        public Builder setVideoSource(String videoSource) {
            mParams.mVideoSource = videoSource;
            return this;
        }

        public Builder setUserId(long userId) {
            mParams.mUserId = userId;
            return this;
        }

        public Builder setWidth(int width) {
            // A width of zero or less falls back to the screen width.
            mParams.mWidth = (width <= 0) ? DWViewUtil.getScreenWidth() : width;
            return this;
        }

        public Builder setHeight(int height) {
            // A height of zero or less falls back to DWViewUtil.getRealPxByWidth(600f), since 400
            // * 1.5 = 600.
            mParams.mHeight = (height <= 0) ? DWViewUtil.getRealPxByWidth(400 * 1.5f) : height;
            return this;
        }


        public Builder setSourcePageName(String spn) {
            mParams.mSourcePageName = spn;
            return this;
        }

        public Builder setDWImageAdapter(IDWImageAdapter adapter) {
            mParams.mImageAdapter = adapter;
            return this;
        }


        public Builder setIDWNetworkAdapter(IDWNetworkAdapter adapter) {
            mParams.mNetworkAdapter = adapter;
            return this;
        }

        public Builder setDWNetworkFlowAdapter(IDWNetworkFlowAdapter adapter) {
            mParams.mNetworkFlowAdapter = adapter;
            return this;
        }

        public Builder setIDWUserTrackAdapter(IDWUserTrackAdapter adapter) {
            mParams.mUTAdapter = adapter;
            return this;
        }

        public Builder setBizCode(String from) {
            mParams.mFrom = from;
            return this;
        }


        public Builder setScene(String scene) {
            mParams.mScene = scene;
            return this;
        }

        public Builder setUTParams(HashMap<String, String> params) {
            mParams.mUtParams = params;
            return this;
        }


        public Builder setConfigAdapter(IDWConfigAdapter adapter) {
            mParams.mConfigAdapter = adapter;
            return this;
        }

        public Builder setConfigParamsAdapter(IDWConfigParamsAdapter adapter) {
            mParams.mConfigParamsAdapter = adapter;
            return this;
        }

        public Builder setDWAlarmAdapter(IDWStabilityAdapter adapter) {
            mParams.mDWAlarmAdapter = adapter;
            return this;
        }

        /**
         * Returns void, so it ends a call chain.
         */
        public void setIDWVideoSourceAdapter(IYKVideoSourceAdapter adapter) {
            mParams.mDWVideoSourceAdapter = adapter;
        }

        public Builder setMute(boolean mute) {
            mParams.mMute = mute;
            return this;
        }

        public Builder setNeedCloseUT(boolean needCloseUT) {
            mParams.mNeedCloseUT = needCloseUT;
            return this;
        }

        public Builder setNeedFirstPlayUT(boolean needFirstPlayUT) {
            mParams.mNeedFirstPlayUT = needFirstPlayUT;
            return this;
        }

        public Builder setNeedVideoCache(boolean needVideoCache) {
            mParams.mNeedVideoCache = needVideoCache;
            return this;
        }

        public Builder setInitVideoScreenType(DWVideoScreenType type) {
            mParams.mInitVideoScreenType = type;
            return this;
        }

        public Builder setNeedMSG(boolean need) {
            mParams.mNeedMSG = need;
            return this;
        }

        public Builder setContentId(String contentId) {
            mParams.mContentId = contentId;
            return this;
        }

        public Builder setCId(String cid) {
            mParams.mCid = cid;
            return this;
        }

        public Builder setDWABTestAdapter(IDWABTestAdapter abTestAdapter) {
            mParams.mDWABTestAdapter = abTestAdapter;
            return this;
        }

        public Builder setDWVideoMeasureAdapter(IDWVideoMeasureAdapter videoMeasureAdapter) {
            mParams.mDWVideoMeasureAdapter = videoMeasureAdapter;
            return this;
        }

        public Builder setVideoToken(String videoToken) {
            mParams.mVideoToken = videoToken;
            return this;
        }

        public Builder setUserInfoAdapter(IDWUserInfoAdapter userInfoAdapter) {
            mParams.mUserInfoAdapter = userInfoAdapter;
            return this;
        }

        public Builder setVideoInfoData(DWVideoInfoData videoInfoData) {
            mParams.mVideoInfoData = videoInfoData;
            return this;
        }

        public Builder setMuteDisplay(boolean muteDisplay) {
            mParams.mMuteDisplay = muteDisplay;
            return this;
        }

        public Builder setMuteIconDisplay(boolean muteIconDisplay) {
            mParams.mMuteIconDisplay = muteIconDisplay;
            return this;
        }

        public Builder setTlogAdapter(ITLogAdapter adapter) {
            mParams.mDWTlogAdapter = adapter;
            return this;
        }

        public Builder setInstantSeekingEnable(boolean mInstantSeekingEnable) {
            this.mParams.mInstantSeekingEnable = mInstantSeekingEnable;
            return this;
        }

        public Builder setVideoAspectRatio(DWAspectRatio dwAspectRatio) {
            mParams.mVideoAspectRatio = dwAspectRatio;
            return this;
        }

        /**
         * 设置后台模式
         */
        public Builder setBackgroundMode(boolean backgroundMode) {
            // Copied to the play context's mBackgroundMode.
            mParams.mBackgroundMode = backgroundMode;
            return this;
        }

        /**
         * 设置是否为后台视频
         */
        public Builder setBackgroundVideo(boolean backgroundVideo) {
            // Copied to the context's mBackgroundVideo.
            mParams.mBackgroundVideo = backgroundVideo;
            return this;
        }

        public Builder setAudioDisable(boolean audioDisable) {
            this.mParams.mAudioDisable = audioDisable;
            return this;
        }

        public DWHighPerformaceInstance create() {
            // The constructor runs setup immediately, so every value must be set on the builder
            // before this call.
            return new DWHighPerformaceInstance(mParams);
        }
    }


    /**
     * Logs when the biz code, source or video id is missing. It defaults an empty biz code to
     * "default" and an empty source to "TBVideo", in both contexts. It returns false only when the
     * video id is still empty at the end.
     */
    private boolean checkParams() {
        boolean flag = true;
        if (TextUtils.isEmpty(mDWContext.mFrom) || TextUtils.isEmpty(mDWContext.mVideoSource) || TextUtils.isEmpty(mDWContext.mVideoId)) {
            DWLogUtils.e("TBDWInstance", "缺少必填参数 bizCode、videoSource、videoId！！");
        }

        if (TextUtils.isEmpty(mDWContext.mFrom)) {
            mDWContext.mFrom = "default";
        }
        if (TextUtils.isEmpty(mDWContext.mVideoSource)) {
            mDWContext.mPlayContext.mVideoSource = mDWContext.mVideoSource = "TBVideo";
        }

        // A "YKVideo" source with a source adapter but no URL and no video id fails here.
        if (TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && "YKVideo".equals(mDWContext.mVideoSource) && mDWContext.mPlayContext != null && mDWContext.mPlayContext.mYKVideoSourceAdapter != null && TextUtils.isEmpty(mDWContext.mVideoId)) {
            flag = false;
        }

        //从视频地址中解析videoId
        if (!TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(mDWContext.getVideoId()) && "TBVideo".equals(mDWContext.getVideoSource())) {
            try {
                URI uri = new URI(mDWContext.mPlayContext.getVideoUrl());
                String rawPath = uri.getRawPath();
                int slashIndex = rawPath.lastIndexOf(47);
                int dotIndex = rawPath.lastIndexOf(46);
                // Requires at least one character between the last slash and the last dot. A dot
                // in a folder name, as in "/a.b/c", leaves the id unset.
                if (slashIndex >= 0 && dotIndex >= 0 && slashIndex + 1 < rawPath.length() && dotIndex > slashIndex + 1) {
                    mDWContext.mVideoId = mDWContext.mPlayContext.mVideoId = rawPath.substring(slashIndex + 1, dotIndex);
                }
            } catch (Exception ignored) {
            }


        }
        if (TextUtils.isEmpty(mDWContext.mVideoId)) {
            flag = false;
        }

        return flag;
    }

    public String getVideoToken() {
        // Null when no video controller exists.
        return (mDWHighPerformanceVideoController != null) ? mDWHighPerformanceVideoController.getVideoToken() : null;
    }

    /**
     * 设置循环播放完成监听
     * @param iVideoLoopCompleteListener
     */
    public void setIVideoLoopCompleteListener(IDWVideoLoopCompleteListener iVideoLoopCompleteListener) {
        // A null listener, or a call made before a video exists, registers nothing and is not kept
        // for later.
        if (mDWContext != null && mDWContext.getVideo() != null && iVideoLoopCompleteListener != null) {
            mDWContext.getVideo().registerIVideoLoopCompleteListener(iVideoLoopCompleteListener);
        }
    }

    /**
     *  设置pic视图
     * @param imageView
     */
    public void setPicImageView(ImageView imageView){
        // A null view is ignored, and so is any call made before a picture controller exists.
        if(imageView!=null){
            if(mDWPicController!=null){
                mDWPicController.setPicImageView(imageView);
            }
        }

    }

    /**
     * 生命周期回调
     * @param lifecycleType
     */
    @Override
    public void onLifecycleChanged(DWLifecycleType lifecycleType) {

        // MID hides the picture view so the video shows through, and BEFORE shows it again. Other
        // lifecycle types leave it as it is.
        if(lifecycleType==DWLifecycleType.MID &&mDWPicController!=null){
            mDWPicController.getView().setVisibility(View.INVISIBLE);
        }else if(lifecycleType==DWLifecycleType.BEFORE &&mDWPicController!=null){
            mDWPicController.getView().setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取时长
     */
    public long getDuration(){
        // Returns 0 when there is no context or no video.
        if(mDWContext!=null &&mDWContext.getVideo()!=null){
            return mDWContext.getVideo().getDuration();
        }
        return 0;
    }
}
