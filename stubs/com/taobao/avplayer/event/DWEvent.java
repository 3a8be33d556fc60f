// Stand-in for the DW video player SDK's DWEvent: an event a player page posts to the player's host (like, follow, ...).
package com.taobao.avplayer.event;

public class DWEvent {
}
