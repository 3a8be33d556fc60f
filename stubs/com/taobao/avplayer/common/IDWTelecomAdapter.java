// Stand-in for the DW video player SDK's IDWTelecomAdapter: the host's mobile-data check (the stand-in asks it nothing).
package com.taobao.avplayer.common;

public interface IDWTelecomAdapter {
}
