// Stand-in for the Taobao UIKit's SmoothRecyclerScrollFeature: added to a TRecyclerView, it makes
// a jump to a position (scrollToPosition) scroll there smoothly.
package com.taobao.uikit.extend.feature.features;

public class SmoothRecyclerScrollFeature {
}
