// Stand-in for the DW video player SDK's DWLikeEvent: the page's like of the video.
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

public class DWLikeEvent extends DWEvent {
}
