// Stand-in for the DW video player SDK's DWEventCallback: told how a posted event ended.
package com.taobao.avplayer.event;

public interface DWEventCallback {
    void onEventComplete(DWEventResult result, DWEventSubscriber subscriber);

    void onEventException(DWEventSubscriber subscriber);
}
