/*
 * Wraps the registered EventTracker so every call is forwarded to the real tracker, while stub and
 * cost calls first report their key and timing to the tools manager as STARTUP_TIME messages.
 * replaceEventTracker installs the wrapper in RVProxy and resetEventTracker puts the wrapped
 * tracker back; each checks whether the current registration is already a proxy, so repeated calls
 * neither nest wrappers nor fail. A report is built only when an RVToolsManager is registered at
 * the moment of the call, and the real tracker's return value is passed back unchanged.
 */
package com.alibaba.ariver.tools.core.hook;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class EventTrackerProxy implements EventTracker {

    /**
     * The tracker that was registered before wrapping; every interface method ends by delegating
     * to it.
     */
    private EventTracker mRealEventTracker;

    /**
     * Private so instances come only from replaceEventTracker, which never wraps null or another
     * proxy.
     */
    private EventTrackerProxy(EventTracker realEventTracker) {
        mRealEventTracker = realEventTracker;
    }

    public static void replaceEventTracker() {
        EventTracker eventTracker = RVProxy.get(EventTracker.class);
        // Skipping an existing proxy prevents a proxy wrapping a proxy; when no tracker is
        // registered RVProxy is left untouched.
        if(!(eventTracker instanceof  EventTrackerProxy) && eventTracker!=null){
            RVProxy.set(EventTracker.class, new EventTrackerProxy(eventTracker));
        }
    }

    public static void resetEventTracker() {
        EventTracker eventTracker = RVProxy.get(EventTracker.class);
        // When something other than this proxy is registered, the registration is left as it is.
        if(eventTracker instanceof EventTrackerProxy){
            RVProxy.set(EventTracker.class, ((EventTrackerProxy) eventTracker).getRealEventTracker());
        }
    }

    EventTracker getRealEventTracker() {
        return mRealEventTracker;
    }

    @Override
    public Event stub(Node node, String key) {
        // This overload has no time argument, so the report uses elapsedRealtime() taken at the
        // moment of the call.
        dispatchEventTrackStubIfNeeded(key, SystemClock.elapsedRealtime());
        return mRealEventTracker.stub(node, key);
    }

    @Override
    public Event stub(Node node, String key, long time) {
        // The caller's time is reported exactly as given, with no conversion to elapsedRealtime.
        dispatchEventTrackStubIfNeeded(key, time);
        return mRealEventTracker.stub(node, key, time);
    }

    @Override
    public Event cost(Node node, String key, long costTime) {
        dispatchEventTrackCostIfNeeded(key, costTime);
        return mRealEventTracker.cost(node, key, costTime);
    }

    @Override
    public Event error(Node node, String errorKey, String errorText) {
        System.out.println(errorKey);
        return mRealEventTracker.error(node, errorKey, errorText);
    }

    /**
     * The white-screen, intercept, attribute and abnormal-page calls only delegate and send no
     * report.
     */
    @Override
    public Event whiteScreen(Node node, String whiteScreenKey, String whiteScreenType,
                             Map<String, Object> extraInfo) {
        return mRealEventTracker.whiteScreen(node, whiteScreenKey, whiteScreenType, extraInfo);
    }

    @Override
    public Event whiteScreen(Node node, String whiteScreenKey, String whiteScreenType,
                             String whiteScreenText, Map<String, Object> extraInfo) {
        return mRealEventTracker.whiteScreen(node, whiteScreenKey, whiteScreenType, whiteScreenText, extraInfo);
    }

    @Override
    public Event whiteScreen(String whiteScreenKey, String whiteScreenType,
                             Map<String, Object> extraInfo) {
        return mRealEventTracker.whiteScreen(whiteScreenKey, whiteScreenType, extraInfo);
    }

    @Override
    public Event interceptLoad(Node node, String token, Map<String, Object> extraInfo) {
        return mRealEventTracker.interceptLoad(node, token, extraInfo);
    }

    @Override
    public void event(Node node, Event event) {
        System.out.println(event.getKey());
        mRealEventTracker.event(node, event);
    }

    @Override
    public void addAttr(Node node, String key, String value) {
        mRealEventTracker.addAttr(node, key, value);
    }

    @Override
    public void logPageAbnormal(Node node) {
        mRealEventTracker.logPageAbnormal(node);
    }

    /**
     * Sends {trackId, timestamp} to the manager, which owns the obtained request from then on;
     * nothing is built when no manager is registered.
     */
    private void dispatchEventTrackStubIfNeeded(String key, long timeStamp) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("trackId", key);
            jsonObject.put("timestamp", timeStamp);
            OperationRequest request = OperationRequest.obtain(MessageType.STARTUP_TIME, jsonObject);
            rvToolsManager.dispatchOperationMessage(request);
        }
    }

    /**
     * costTime is added only when positive, e.g. a cost of 0 sends just {trackId}; stub and cost
     * reports share STARTUP_TIME and differ in the payload only by carrying timestamp or costTime.
     */
    private void dispatchEventTrackCostIfNeeded(String key, long costTime){
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (rvToolsManager != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("trackId", key);
            if(costTime > 0){
                jsonObject.put("costTime", costTime);
            }
            OperationRequest request = OperationRequest.obtain(MessageType.STARTUP_TIME, jsonObject);
            rvToolsManager.dispatchOperationMessage(request);
        }
    }
}
