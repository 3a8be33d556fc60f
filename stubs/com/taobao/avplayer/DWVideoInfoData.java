// Stand-in for the DW video player SDK's DWVideoInfoData: the video's data a host already has (the stand-in only keeps it).
package com.taobao.avplayer;

public class DWVideoInfoData {
}
