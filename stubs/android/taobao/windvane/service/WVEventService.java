// Stand-in for WindVane's WVEventService: the listeners of WindVane's core events.
package android.taobao.windvane.service;

import java.util.concurrent.CopyOnWriteArrayList;

public class WVEventService {
    private static final WVEventService instance = new WVEventService();
    private final CopyOnWriteArrayList<WVCoreEventFilter> listeners = new CopyOnWriteArrayList<>();

    public static WVEventService getInstance() {
        return instance;
    }

    public void addEventListener(WVCoreEventFilter listener) {
        listeners.add(listener);
    }
}
