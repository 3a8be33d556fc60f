// Stand-in for the media-play SDK's ITBVideoSourceAdapter: finds the play URL of a Taobao video.
package com.taobao.mediaplay.common;

public interface ITBVideoSourceAdapter {
    String getVideoUrl();
}
