// Stand-in for the DW video player SDK's DWAddFollowEvent: the page's following the video's author.
package com.taobao.avplayer.event.events;

import com.taobao.avplayer.event.DWEvent;

public class DWAddFollowEvent extends DWEvent {
}
