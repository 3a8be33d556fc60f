// Stand-in for Phenix's FailPhenixEvent: an image load that failed.
package com.taobao.phenix.intf.event;

public class FailPhenixEvent {
    private final String url;

    public FailPhenixEvent(String url) {
        this.url = url;
    }
}
