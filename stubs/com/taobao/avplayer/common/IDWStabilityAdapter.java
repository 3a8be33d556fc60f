// Stand-in for the DW video player SDK's IDWStabilityAdapter: the host's alarm reporting (the stand-in reports nothing).
package com.taobao.avplayer.common;

public interface IDWStabilityAdapter {
}
