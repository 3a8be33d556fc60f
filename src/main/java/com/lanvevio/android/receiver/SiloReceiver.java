/*
 * Forwards the home-tab-changed and silo-changed broadcasts to the one listener its owner sets.
 * Other actions are dropped, and so are broadcasts that arrive before a listener is set.
 */
package com.lanvevio.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SiloReceiver extends BroadcastReceiver {
    /**
     * Only one listener is held, and a second setListener call replaces the first.
     */
    SiloReceiverListener listener;

    public void setListener(SiloReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("event_home_tab_changed".equals(action)) {
            if (listener != null) {
                listener.onReceive(context, intent);
            }
        } else if ("event_silo_changed".equals(action)) {
            if (listener != null) {
                listener.onReceive(context, intent);
            }
        }
    }

    public interface SiloReceiverListener {
        public void onReceive(Context context, Intent intent);
    }

}
