// Stand-in for the DW video player SDK's IDWFollowAdapter: the host's follow service (the stand-in asks it nothing).
package com.taobao.avplayer.common;

public interface IDWFollowAdapter {
}
