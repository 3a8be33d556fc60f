// Stand-in for the DW video player SDK's IDWNetworkFlowAdapter: the host's traffic counting (the stand-in counts nothing).
package com.taobao.avplayer;

public interface IDWNetworkFlowAdapter {
}
