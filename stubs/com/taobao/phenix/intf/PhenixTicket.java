// Stand-in for Phenix's PhenixTicket: a running image load, which cancel() stops from reporting.
package com.taobao.phenix.intf;

public class PhenixTicket {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
