// Stand-in for the Taobao-Live Weex video component: the class registered as the Weex "video"
// component. The Weex stand-in renders nothing, so the component holds no player.
package com.taobao.tbliveweexvideo;

public class TBLiveWeexVideoComponent {
}
