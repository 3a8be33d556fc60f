// Stand-in for the media-play SDK's IYKVideoSourceAdapter: the host's Youku video source (the stand-in asks it nothing).
package com.taobao.mediaplay.common;

public interface IYKVideoSourceAdapter {
}
