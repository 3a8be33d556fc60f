// Stand-in for the DW video player SDK's IDWABTestAdapter: the A/B test adapter a host gives the player (the stand-in asks it nothing).
package com.taobao.avplayer.common;

public interface IDWABTestAdapter {
}
