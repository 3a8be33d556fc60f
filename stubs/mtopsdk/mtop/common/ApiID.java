// Stand-in for the MTOP SDK's handle of an asynchronous call.
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {
    private volatile Future<?> future;
    private volatile boolean cancelled;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    public boolean cancelApiCall() {
        cancelled = true;
        return future == null || future.cancel(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
