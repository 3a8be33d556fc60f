// Stand-in for the DW video player SDK's DWContext: one player's settings, host adapters, video, UT params,
// interactive components and event subscribers, shared by the player's parts.
package com.taobao.avplayer;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.taobao.avplayer.common.IDWEventAdapter;
import com.taobao.avplayer.common.IDWFollowAdapter;
import com.taobao.avplayer.common.IDWImageAdapter;
import com.taobao.avplayer.common.IDWNetworkAdapter;
import com.taobao.avplayer.common.IDWStabilityAdapter;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.core.component.DWComponentManager;
import com.taobao.avplayer.event.DWEvent;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.mediaplay.MediaPlayControlContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DWContext {
    private final Activity mActivity;
    public final boolean mHighPerformance;
    public MediaPlayControlContext mPlayContext;

    public String mContentId;
    public String mCid;
    public boolean mAudioDisable;
    public long mUserId = -1;
    public long mInteractiveId = -1;
    public int mWidth;
    public int mHeight;
    public int mNormalWidth;
    public int mNormalHeight;
    public String mFrom;
    public String mScene;
    public String mVideoId;
    public String mVideoSource;
    public boolean mMuteIconDisplay;
    public boolean mMuteDisplay;
    public boolean mNeedVideoCache;
    public boolean mLoop;
    public boolean mBackgroundVideo;

    public IDWImageAdapter mDWImageAdapter;
    public IDWNetworkAdapter mNetworkAdapter;
    public IDWUserTrackAdapter mUTAdapter;
    public IDWConfigAdapter mConfigAdapter;
    public IDWConfigParamsAdapter mConfigParamsAdapter;
    public IDWNetworkFlowAdapter mNetworkFlowAdapter;
    public IDWStabilityAdapter mDWAlarmAdapter;
    public IDWFollowAdapter mFollowAdapter;
    public ITLogAdapter mTlogAdapter;
    private IDWUserInfoAdapter mUserInfoAdapter;
    private IDWEventAdapter mDWEventAdapter;

    private DWInstanceType mInstanceType = DWInstanceType.VIDEO;
    private DWVideoScreenType mScreenType = DWVideoScreenType.NORMAL;
    private DWAspectRatio mVideoAspectRatio;
    private DWVideoInfoData mVideoInfoData;
    private boolean mNeedAD = true;
    private boolean mNeedCloseUT = true;
    private boolean mNeedFirstPlayUT = true;
    private boolean mNeedGesture;
    private boolean mInstantSeekingEnable;
    private boolean mPlayRateBtnEnable;
    private boolean mMute;
    private boolean mFloating;
    private String mVideoToken;
    private String mPlayToken;
    private String mRID;
    private String mSourcePageName;
    private final Map<String, String> mUtParams = new HashMap<>();

    private DWVideoPlayer mVideo;
    private final DWComponentManager mComponentManager = new DWComponentManager();
    private final Map<Class<? extends DWEvent>, DWEventSubscriber> mSubscribers = new HashMap<>();
    private IctTmpCallback mIctTmpCallback;
    private IctWXCmpUtilsCallback mWXCmpUtilsCallback;
    private IctUpdateWeexCmpAnchorCallback mIctUpdateWeexCmpAnchorCallback;

    public DWContext(Activity activity, boolean highPerformance) {
        mActivity = activity;
        mHighPerformance = highPerformance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public DWVideoPlayer getVideo() {
        return mVideo;
    }

    void setVideo(DWVideoPlayer video) {
        mVideo = video;
    }

    public DWInstanceType getInstanceType() {
        return mInstanceType;
    }

    public void setInstanceType(DWInstanceType type) {
        mInstanceType = type;
    }

    public DWVideoScreenType screenType() {
        return mScreenType;
    }

    public void setVideoScreenType(DWVideoScreenType type) {
        mScreenType = type;
    }

    public boolean isFloating() {
        return mFloating;
    }

    public void setFloating(boolean floating) {
        mFloating = floating;
    }

    public void setVideoAspectRatio(DWAspectRatio ratio) {
        mVideoAspectRatio = ratio;
    }

    public DWAspectRatio getVideoAspectRatio() {
        return mVideoAspectRatio;
    }

    public void setDWVideoInfoData(DWVideoInfoData data) {
        mVideoInfoData = data;
    }

    public void setUserInfoAdapter(IDWUserInfoAdapter adapter) {
        mUserInfoAdapter = adapter;
    }

    public void setNeedAD(boolean needAD) {
        mNeedAD = needAD;
    }

    public void setNeedCloseUT(boolean need) {
        mNeedCloseUT = need;
    }

    public void setNeedFirstPlayUT(boolean need) {
        mNeedFirstPlayUT = need;
    }

    public void setNeedGesture(boolean need) {
        mNeedGesture = need;
    }

    public void setInstantSeekingEnable(boolean enable) {
        mInstantSeekingEnable = enable;
    }

    public void setPlayRateBtnEnable(boolean enable) {
        mPlayRateBtnEnable = enable;
    }

    public void setSourcePageName(String name) {
        mSourcePageName = name;
    }

    public void setRID(String rid) {
        mRID = rid;
    }

    public String getRID() {
        return mRID;
    }

    public void setVideoToken(String token) {
        mVideoToken = token;
    }

    /** The host's video token if it gave one, else the token made for this play. */
    public String getVideoToken() {
        return mVideoToken != null ? mVideoToken : mPlayToken;
    }

    public void genPlayToken() {
        mPlayToken = UUID.randomUUID().toString();
    }

    public String getVideoId() {
        return mVideoId;
    }

    public String getVideoSource() {
        return mVideoSource;
    }

    public void mute(boolean mute) {
        mMute = mute;
    }

    public boolean isMute() {
        return mMute;
    }

    public void addUtParams(Map<String, String> params) {
        if (params != null) {
            mUtParams.putAll(params);
        }
    }

    public Map<String, String> getUTParams() {
        return mUtParams;
    }

    public DWComponentManager getDWComponentManager() {
        return mComponentManager;
    }

    public IctTmpCallback getIctTmpCallback() {
        return mIctTmpCallback;
    }

    public void setIctTmpCallback(IctTmpCallback callback) {
        mIctTmpCallback = callback;
    }

    public IctWXCmpUtilsCallback getWXCmpUtilsCallback() {
        return mWXCmpUtilsCallback;
    }

    public void setWXCmpUtilsCallback(IctWXCmpUtilsCallback callback) {
        mWXCmpUtilsCallback = callback;
    }

    public IctUpdateWeexCmpAnchorCallback getIctUpdateWeexCmpAnchorCallback() {
        return mIctUpdateWeexCmpAnchorCallback;
    }

    public void setIctUpdateWeexCmpAnchorCallback(IctUpdateWeexCmpAnchorCallback callback) {
        mIctUpdateWeexCmpAnchorCallback = callback;
    }

    /** This player's event adapter, else the one set for every player. */
    public IDWEventAdapter getDWEventAdapter() {
        return mDWEventAdapter != null ? mDWEventAdapter : DWAdapterManager.mDWEventAdapter;
    }

    public void setDWEventAdapter(IDWEventAdapter adapter) {
        mDWEventAdapter = adapter;
    }

    public void showToast(String message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    /** The host's handler of events of this kind. */
    public void subscribe(Class<? extends DWEvent> eventClass, DWEventSubscriber subscriber) {
        mSubscribers.put(eventClass, subscriber);
    }

    public void post(DWEvent event) {
        post(event, null);
    }

    /**
     * Hands the event to the host's subscriber of its kind; the callback hears the result, or an exception
     * when there is no subscriber or it failed.
     */
    public void post(DWEvent event, DWEventCallback callback) {
        DWEventSubscriber subscriber = mSubscribers.get(event.getClass());
        if (subscriber == null) {
            if (callback != null) {
                callback.onEventException(null);
            }
            return;
        }
        DWEventResult result;
        try {
            result = subscriber.onEvent(event);
        } catch (Exception e) {
            if (callback != null) {
                callback.onEventException(subscriber);
            }
            return;
        }
        if (callback != null) {
            callback.onEventComplete(result, subscriber);
        }
    }

    public void destroy() {
        if (mVideo != null) {
            mVideo.destroy();
            mVideo = null;
        }
        mSubscribers.clear();
    }
}
