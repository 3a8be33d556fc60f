// Stand-in for the DW video player SDK's DWEventResult: a subscriber's answer to a posted event.
package com.taobao.avplayer.event;

public class DWEventResult {
    public final Object data;

    public DWEventResult(Object data) {
        this.data = data;
    }
}
