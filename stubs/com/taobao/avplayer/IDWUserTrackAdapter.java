// Stand-in for the DW video player SDK's IDWUserTrackAdapter: the host's user tracking (the stand-in tracks nothing).
package com.taobao.avplayer;

public interface IDWUserTrackAdapter {
}
