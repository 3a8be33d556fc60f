// Stand-in for the DW video player SDK's IDWVideoMeasureAdapter: the host's video size rules (the stand-in asks it nothing).
package com.taobao.avplayer.common;

public interface IDWVideoMeasureAdapter {
}
