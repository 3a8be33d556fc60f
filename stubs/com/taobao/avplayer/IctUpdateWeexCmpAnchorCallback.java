// Stand-in for the DW video player SDK's IctUpdateWeexCmpAnchorCallback: lets the host move an interactive Weex component: given the anchor and orientation, answers x, y, isFullMode, renderOrientation.
package com.taobao.avplayer;

import java.util.Map;

public interface IctUpdateWeexCmpAnchorCallback {
    Map<String, String> update(float[] anchor, String renderOrientation, String source);
}
