// Stand-in for the DW video player SDK's IDWUserInfoAdapter: the host's signed-in user (the stand-in asks it nothing).
package com.taobao.avplayer.common;

public interface IDWUserInfoAdapter {
}
