// Stand-in for the Phenix image request builder. The image loader can't be had here: fetch() answers
package com.taobao.phenix.intf;
// every request with a failure event (no image), on the caller's thread.

import android.view.View;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class PhenixCreator {
    public static final int RESULT_NOT_LOADED = 404;

    private final String url;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;

    PhenixCreator(String url) {
        this.url = url;
    }

    public PhenixCreator limitSize(View view) {
        return this;
    }

    public PhenixCreator releasableDrawable(boolean releasable) {
        return this;
    }

    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    public PhenixTicket fetch() {
        PhenixTicket ticket = new PhenixTicket();
        if (failListener != null) {
            failListener.onHappen(new FailPhenixEvent(url, RESULT_NOT_LOADED));
        }
        return ticket;
    }
}
