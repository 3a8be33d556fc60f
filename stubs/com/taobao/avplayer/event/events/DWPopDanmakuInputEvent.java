// Stand-in for the DW video player SDK's DWPopDanmakuInputEvent: the page's asking for the bullet-comment input.
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

public class DWPopDanmakuInputEvent extends DWEvent {
}
