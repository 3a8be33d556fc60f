// Stand-in for the DW video player SDK's IDWNetworkAdapter: the host's network requests (the stand-in makes none).
package com.taobao.avplayer.common;

public interface IDWNetworkAdapter {
}
