// Stand-in for the DW video player SDK's DWHighPerformanceVideoController: the video's view and its play
// controls over the context's video (DWVideoPlayer, on Android's MediaPlayer); it moves the player's
// lifecycle from before play to during and after, and tells its lifecycle listeners.
package com.taobao.avplayer;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.avplayer.common.IDWLifecycleListener;
import com.taobao.avplayer.common.IDWMutedChangeListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class DWHighPerformanceVideoController {
    private final DWContext mContext;
    private final DWVideoPlayer mVideo;
    private final FrameLayout mView;
    private final List<IDWLifecycleListener> mLifecycleListeners = new ArrayList<>();
    private IDWRootViewClickListener mRootViewClickListener;
    private IDWMutedChangeListener mMutedChangeListener;
    private DWLifecycleType mLifecycleType = DWLifecycleType.BEFORE;

    public DWHighPerformanceVideoController(DWContext context) {
        mContext = context;
        mVideo = new DWVideoPlayer(context);
        mView = new FrameLayout(context.getActivity());
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRootViewClickListener != null && mRootViewClickListener.hook()) {
                    return;
                }
                if (mVideo.getVideoState() == DWVideoPlayer.STATE_PLAYING) {
                    mVideo.pauseVideo();
                } else {
                    mVideo.playVideo();
                }
            }
        });
        mVideo.registerIVideoLifecycleListener(new IDWVideoLifecycleListener2() {
            public void onVideoStart() {
                setLifecycleType(DWLifecycleType.MID);
            }

            public void onVideoPause(boolean userTriggered) {
            }

            public void onVideoPlay() {
                setLifecycleType(DWLifecycleType.MID);
            }

            public void onVideoSeekTo(int targetPos) {
            }

            public void onVideoPrepared(Object mp) {
            }

            public void onVideoError(Object mp, int what, int extra) {
                setLifecycleType(DWLifecycleType.BEFORE);
            }

            public void onVideoInfo(Object mp, long what, long extra, long arg1, Object handle) {
            }

            public void onVideoComplete() {
                setLifecycleType(DWLifecycleType.AFTER);
            }

            public void onVideoClose() {
                setLifecycleType(DWLifecycleType.BEFORE);
            }

            public void onVideoScreenChanged(DWVideoScreenType type) {
            }

            public void onVideoProgressChanged(int current, int duration, int percent) {
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void registerLifecycle(IDWLifecycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    public void setLifecycleType(DWLifecycleType type) {
        if (type == mLifecycleType) {
            return;
        }
        mLifecycleType = type;
        for (IDWLifecycleListener l : new ArrayList<>(mLifecycleListeners)) {
            l.onLifecycleChanged(type);
        }
    }

    public void setVideoBackgroundColor(int color) {
        mView.setBackgroundColor(color);
    }

    public void setRootViewClickListener(IDWRootViewClickListener listener) {
        mRootViewClickListener = listener;
    }

    public void setIDWMutedChangeListener(IDWMutedChangeListener listener) {
        mMutedChangeListener = listener;
    }

    public void seekTo(int position) {
        mVideo.seekTo(position);
    }

    public void replay() {
        mVideo.seekTo(0);
        mVideo.start();
    }

    public void startVideo() {
        mVideo.start();
    }

    public void asyncPrepareVideo() {
        mVideo.asyncPrepare();
    }

    public void playVideo() {
        mVideo.playVideo();
    }

    public void pauseVideo() {
        mVideo.pauseVideo();
    }

    public void closeVideo() {
        mVideo.close();
    }

    public void mute(boolean mute) {
        mContext.mute(mute);
        mVideo.mute(mute);
        if (mMutedChangeListener != null) {
            mMutedChangeListener.onMuteChanged(mute);
        }
    }

    public String getVideoToken() {
        return mContext.getVideoToken();
    }

    public void destroy() {
        mVideo.destroy();
        mLifecycleListeners.clear();
    }
}
