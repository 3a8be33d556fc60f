// Stand-in for the DW video player SDK's IDWLikeAdapter: the host's like service (the stand-in asks it nothing).
package com.taobao.avplayer.common;

public interface IDWLikeAdapter {
}
