// Stand-in for the DW video player SDK's DWUnlikeEvent: the page's taking back its like.
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

public class DWUnlikeEvent extends DWEvent {
}
