// Stand-in for the DW video player SDK's DWEventSubscriber: the host's handler of one kind of posted event; it answers a result, or throws when it could not do it.
package com.taobao.avplayer.event;

public interface DWEventSubscriber {
    DWEventResult onEvent(DWEvent event) throws Exception;
}
