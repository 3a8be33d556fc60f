// Stand-in for the Phenix image library's request ticket.
package com.taobao.phenix.intf;

public class PhenixTicket {
    private boolean cancelled;

    public boolean cancel() {
        boolean was = cancelled;
        cancelled = true;
        return !was;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
