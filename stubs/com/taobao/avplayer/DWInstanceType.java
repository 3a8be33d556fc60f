// Stand-in for the DW video player SDK's DWInstanceType: what a player instance shows: the video, or a picture in its place.
package com.taobao.avplayer;

public enum DWInstanceType {
    VIDEO, PIC
}
