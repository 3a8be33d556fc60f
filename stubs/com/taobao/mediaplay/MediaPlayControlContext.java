// Stand-in for the media-play SDK's MediaPlayControlContext: what one play is of (URL, id, source, token) and how.
package com.taobao.mediaplay;

import android.content.Context;

import com.taobao.mediaplay.common.ITBVideoSourceAdapter;
import com.taobao.mediaplay.common.IYKVideoSourceAdapter;

public class MediaPlayControlContext {
    public final Context mContext;
    public ITBVideoSourceAdapter mTBVideoSourceAdapter;
    public IYKVideoSourceAdapter mYKVideoSourceAdapter;
    public String mConfigGroup;
    public boolean mHighPerformancePlayer;
    public boolean mLocalVideo;
    public boolean mBackgroundMode;
    public String mFrom;
    public String mVideoId;
    public String mVideoSource;
    private String mVideoUrl;
    private String mVideoToken;

    public MediaPlayControlContext(Context context) {
        mContext = context;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getVideoToken() {
        return mVideoToken;
    }

    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }
}
