/*
 * Turns Android touch events on a canvas view into web-style touch, tap and long-tap payloads and
 * passes them to a WebEventHandler. bindTouchEvent picks one of two listeners: touchListener set
 * directly on the target, or enableScrollTouchListener registered through CanvasViewTouchManager,
 * which shifts coordinates by the canvas container's position minus the parent's scroll. Both
 * listeners go through dispatchEvent, which sends touch events first and then feeds the
 * GestureDetector that reports taps. buildEventData converts positions to dip and works out
 * changedTouches against the previous event. The same Touch objects, lists and JSONObjects are
 * refilled for every event, so a handler that keeps a payload will see it change on the next
 * event.
 */
package com.alibaba.mobile.tinycanvas.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;

import java.util.ArrayList;
import java.util.List;

public class WebEventProducer {

    /**
     * Receives either the web name such as "onTouchStart" or, in cube mode, the lowercased type,
     * together with the raw MotionEvent and the reused payload.
     */
    public interface WebEventHandler {
        void dispatchWebEvent(String eventName, MotionEvent ev, JSONObject webEventData);
    }

    /**
     * These strings become the payload's "eventType"; in cube mode they are lowercased and looked
     * up in bindEvents, e.g. "longTap" becomes "longtap".
     */
    private String TYPE_TOUCHMOVE = "touchMove";
    private String TYPE_TOUCHSTART = "touchStart";
    private String TYPE_TOUCHEND = "touchEnd";
    private String TYPE_TOUCHCANCEL = "touchCancel";
    private String TYPE_TAP = "tap";
    private String TYPE_LONG_TAP = "longTap";


    private View targetView;
    //webView 禁用滚动后， 使用webView的onTouchListener响应touch事件
    private View.OnTouchListener touchListener;
    //webView 开启滚动后， 使用current canvas所在view的parent的onTouchListener响应touch事件
    private View.OnTouchListener enableScrollTouchListener;

    private WebEventHandler handler;
    private boolean disableScroll;

    /**
     * Scratch holders filled for each pointer in turn, so reading pointer data allocates nothing
     * per event.
     */
    private MotionEvent.PointerProperties tempPointerProperties = new MotionEvent.PointerProperties();
    private MotionEvent.PointerCoords tempPointerCoords = new MotionEvent.PointerCoords();
    private Rect tempViewHitRect = new Rect();

    /**
     * Offset subtracted from raw positions. Tap and long-tap callbacks get no offset argument, so
     * they reuse whatever value the last listener call stored here.
     */
    private float curOffsetX;
    private float curOffsetY;

    // Whether the current gesture began on the canvas, so its later events are still forwarded.
    private boolean gestureStartedOnCanvas;

    /**
     * Each list draws Touch objects from its own pool, so lastTouchList keeps its values when
     * tempTouchesPool entries are overwritten by the next event; pools grow to the largest pointer
     * count seen and are never shrunk.
     */
    private List<Touch> tempTouchesPool;
    private List<Touch> lastTouchesPool;
    private List<Touch> changedTouchesPool;

    /**
     * Touches of the previous built event, used by touchMove to detect which pointers moved; it
     * ends up empty after touchEnd or touchCancel.
     */
    private List<Touch> lastTouchList;

    private ArrayList<Touch> tempTouches;
    private ArrayList<Touch> tempChangedTouches;

    private JSONObject tapData;
    private JSONObject touchData;
    private TapDetail tapDetail;

    private Context mContext;

    private GestureDetector gestureDetector;

    /**
     * Once set by bindTouchEventForCube it stays true, so every later event is filtered by
     * bindEvents and named by its lowercased type.
     */
    private boolean isForCube = false;
    private List<String> bindEvents;

    public WebEventProducer(Context context, WebEventHandler handler) {

        mContext = context;
        this.handler = handler;

        tempTouchesPool = new ArrayList<Touch>();
        lastTouchesPool = new ArrayList<Touch>();
        changedTouchesPool = new ArrayList<Touch>();
        lastTouchList = new ArrayList<Touch>();
        tempTouches = new ArrayList<Touch>();
        tempChangedTouches = new ArrayList<Touch>();

        tapData = new JSONObject();
        touchData = new JSONObject();
        tapDetail = new TapDetail(0, 0);
        bindEvents = new ArrayList<String>();

        // onDown returns true so the detector keeps tracking the gesture and can still report a
        // single tap or long press; its return value is what dispatchEvent reports as consumed.
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap coordinates use curOffsetX/curOffsetY as left by the most recent listener
                // call.
                dispatchWebEvent("onTap", TYPE_TAP, e);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatchWebEvent("onLongTap", TYPE_LONG_TAP, e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consume = false;
                if (!disableScroll) {
                    // 未禁用滚动时只转发事件，不消费
                    dispatchEvent(event, 0, 0);
                } else {
                    // Resetting the stored offsets keeps taps reported through the gesture
                    // detector in the same unshifted coordinates as the touch events.
                    curOffsetX = 0;
                    curOffsetY = 0;
                    consume = dispatchEvent(event, curOffsetX, curOffsetY);
                }

                return consume;
            }
        };

        enableScrollTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean consume = false;
                // 启用滚动时传递竖直和水平方向的滚动距离给canvas，确保canvas执行内容与手指对位
                View canvasViewContainer = findCanvasViewContainer();
                if (canvasViewContainer != null) {
                    // The hit rect is in the parent's content coordinates; subtracting the scroll
                    // gives the canvas origin in the parent's visible coordinates. Example: left
                    // 100, scrollX 40, event x 150 gives offset 60 and canvas x 90.
                    canvasViewContainer.getHitRect(tempViewHitRect);
                    int scrollX = view.getScrollX();
                    int scrollY = view.getScrollY();
                    curOffsetX = tempViewHitRect.left - scrollX;
                    curOffsetY = tempViewHitRect.top - scrollY;
                    int eventX = (int) event.getX();
                    int eventY = (int) event.getY();

                    // Event position in the same content coordinates as the hit rect, needed for
                    // the containment test (40 + 150 = 190, inside a rect starting at 100).
                    int realEventX = scrollX + eventX;
                    int realEventY = scrollY + eventY;


                    // Only touches landing on the canvas, or continuing a gesture that began on
                    // it, are forwarded and consumed; others stay with the parent so it can still scroll.
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Decided only on down, so a move that later leaves the canvas still
                        // reaches it.
                        gestureStartedOnCanvas = tempViewHitRect.contains(realEventX, realEventY);
                    }
                    if (gestureStartedOnCanvas || tempViewHitRect.contains(realEventX, realEventY)) {
                        dispatchEvent(event, curOffsetX, curOffsetY);
                        consume = true;
                    }
                    // Cleared after the gesture ends so the next down decides afresh.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        gestureStartedOnCanvas = false;
                    }
                }
                return consume;
            }
        };
    }

    public void setBindEvents(List<String> bindEvents) {
        this.bindEvents = bindEvents;
    }

    /**
     * Binding with forCube skips the embed-mix-render branch, so the listener depends only on
     * disableScroll.
     */
    public boolean bindTouchEventForCube(View target, boolean disableScroll) {

        isForCube = true;
        return bindTouchEvent(target, disableScroll, true);
    }

    public boolean bindTouchEvent(View target, boolean disableScroll) {
        return bindTouchEvent(target, disableScroll, false);
    }

    /**
     * Direct listener branches always return true; only the manager branch can report false.
     */
    private boolean bindTouchEvent(View target, boolean disableScroll, boolean forCube) {
        boolean result = true;
        targetView = target;
        this.disableScroll = disableScroll;

        if (!forCube && TinyCanvasUtil.isEmbedMixRender(targetView)) {
            target.setOnTouchListener(touchListener);
        } else if (disableScroll) {
            target.setOnTouchListener(touchListener);
        } else {
            result = CanvasViewTouchManager.getInstance().bindTouchEvent(targetView, enableScrollTouchListener, forCube);
        }
        return result;
    }

    private View findCanvasViewContainer() {
        return targetView != null ? TinyCanvasUtil.findCanvasViewContainer(targetView) : null;
    }

    /**
     * Chooses what to undo from the disableScroll stored by the latest bind call.
     */
    public void unbindTouchEvent(View target) {
        if (disableScroll) {
            target.setOnTouchListener(null);
        } else {
            CanvasViewTouchManager.getInstance().unbindTouchEvent(target);
        }
    }

    /**
     * Only first-pointer down and up are mapped; secondary pointer down/up emit nothing, though
     * those pointers appear in later move events. Touch events are sent before the detector sees
     * the event, so touchEnd precedes the tap fired on the same up.
     */
    private boolean dispatchEvent(MotionEvent ev, float offsetX, float offsetY) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dispatchWebEvent("onTouchStart", TYPE_TOUCHSTART, ev, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_UP:
                dispatchWebEvent("onTouchEnd", TYPE_TOUCHEND, ev, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_MOVE:
                dispatchWebEvent("onTouchMove", TYPE_TOUCHMOVE, ev, offsetX, offsetY);
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatchWebEvent("onTouchCancel", TYPE_TOUCHCANCEL, ev, offsetX, offsetY);
                break;
            default:
                break;
        }
        boolean consume = gestureDetector.onTouchEvent(ev);
        return consume;
    }

    private void dispatchWebEvent(String webEventName, String currentEventType, MotionEvent ev) {
        dispatchWebEvent(webEventName, currentEventType, ev, curOffsetX, curOffsetY);
    }

    /**
     * In cube mode the payload is built only for bound types, so lastTouchList then reflects only
     * events actually sent.
     */
    private void dispatchWebEvent(String webEventName, String currentEventType, MotionEvent ev, float offsetX, float offsetY) {
        if (handler != null) {
            if (isForCube) {
                if (bindEvents.contains(currentEventType.toLowerCase())) {
                    JSONObject eventData = buildEventData(currentEventType, ev, offsetX, offsetY);
                    handler.dispatchWebEvent(currentEventType.toLowerCase(), ev, eventData);
                }
            } else {
                JSONObject eventData = buildEventData(currentEventType, ev, offsetX, offsetY);
                handler.dispatchWebEvent(webEventName, ev, eventData);
            }

        }
    }

    /**
     * Tap types use the first pointer only. Touch types copy every pointer; start marks all as
     * changed, while end and cancel mark all as changed and empty touches. Move marks a pointer
     * changed when its id is absent from the last list or its dip position differs, e.g. last
     * {0:(10,10),1:(20,20)}, now {0:(10,10),1:(25,20)} gives changed [1].
     */
    private JSONObject buildEventData(String currentEventType, MotionEvent ev, float offsetX, float offsetY) {
        JSONObject eventData;
        if (TextUtils.equals(currentEventType, TYPE_LONG_TAP) || TextUtils.equals(currentEventType, TYPE_TAP)) {
            float x = TinyCanvasUtil.px2dip(mContext, realPos(ev.getX(), offsetX));
            float y = TinyCanvasUtil.px2dip(mContext, realPos(ev.getY(), offsetY));
            eventData = setTapData(currentEventType, x, y);
        } else {

            tempTouches.clear();
            tempChangedTouches.clear();

            int len = ev.getPointerCount();
            for(int i = 0; i < len; ++i) {
                ev.getPointerProperties(i, tempPointerProperties);
                ev.getPointerCoords(i, tempPointerCoords);
                if(tempTouchesPool.size() < i+1){
                    tempTouchesPool.add(new Touch());
                }
                Touch touch = tempTouchesPool.get(i);
                touch.identifier = ev.getPointerId(i);
                touch.x = TinyCanvasUtil.px2dip(mContext, realPos(tempPointerCoords.x, offsetX));
                touch.y = TinyCanvasUtil.px2dip(mContext, realPos(tempPointerCoords.y, offsetY));
                tempTouches.add(touch);
            }

            if (TextUtils.equals(currentEventType, TYPE_TOUCHSTART)) {
                copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
            } else if (TextUtils.equals(currentEventType, TYPE_TOUCHCANCEL)) {
                copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
                tempTouches.clear();
            } else if (TextUtils.equals(currentEventType, TYPE_TOUCHEND)) {
                copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
                tempTouches.clear();
            } else if (TextUtils.equals(currentEventType, TYPE_TOUCHMOVE)) {
                // With no previous touches, for example the first move after an end, every current
                // pointer counts as changed.
                if (lastTouchList != null && lastTouchList.size() > 0) {
                    for (int j = 0; j < tempTouches.size(); j++) {
                        Touch touch = tempTouches.get(j);
                        boolean changed = true;
                        for (int k = 0; k < lastTouchList.size(); k++) {
                            Touch lastTouch = lastTouchList.get(k);
                            if (touch.identifier == lastTouch.identifier) {
                                if (touch.x == lastTouch.x && touch.y == lastTouch.y) {
                                    changed = false;
                                } else {
                                    changed = true;
                                }
                                break;
                            }
                        }
                        if (changed) {
                            tempChangedTouches.add(createChangedTouch(touch, tempChangedTouches.size()));
                        }
                    }
                } else {
                    copyTouchesWithSharedList(tempChangedTouches, tempTouches, changedTouchesPool);
                }
            }
            // Copied after end and cancel have cleared tempTouches, so those events leave
            // lastTouchList empty.
            lastTouchList.clear();
            copyTouchesWithSharedList(lastTouchList, tempTouches, lastTouchesPool);

            eventData = setTouchData(currentEventType, tempTouches, tempChangedTouches);
        }
        return eventData;
    }

    /**
     * Appends copies taken from the pool at indexes from 0, without clearing the target, so
     * callers clear it first and use each pool once per event.
     */
    private void copyTouchesWithSharedList(List<Touch> to, List<Touch> from, List<Touch> list) {
        for(int i = 0; i < from.size(); ++i){
            Touch t = from.get(i);
            if(list.size() < i+1){
                list.add(new Touch());
            }
            Touch t2 = list.get(i);
            t2.identifier = t.identifier;
            t2.x = t.x;
            t2.y = t.y;
            to.add(t2);
        }
    }

    /**
     * The index is the changed list's current size, so pool slots are filled in order from 0.
     */
    private Touch createChangedTouch(Touch touch, int idx) {
        if(changedTouchesPool.size() < idx+1) {
            changedTouchesPool.add(new Touch());
        }
        Touch changedTouch = changedTouchesPool.get(idx);
        changedTouch.identifier = touch.identifier;
        changedTouch.x = touch.x;
        changedTouch.y = touch.y;

        return changedTouch;
    }

    /**
     * The lists are stored by reference and are refilled on the next event.
     */
    private JSONObject setTouchData(String eventType, List<Touch> touches, List<Touch> changedTouches) {
        touchData.put("eventType", eventType);
        touchData.put("touches", touches);
        touchData.put("changedTouches", changedTouches);
        return touchData;
    }

    private JSONObject setTapData(String eventType, float x, float y) {
        tapDetail.setPos(x, y);
        tapData.put("eventType", eventType);
        tapData.put("detail", tapDetail);
        return tapData;
    }

    private float realPos(float pos, float offset) {
        return pos - offset;

    }

    /**
     * Sent as "detail" with the tap position in dip relative to the canvas.
     */
    private class TapDetail {
        public float x;
        public float y;

        public TapDetail(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setPos(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * identifier is the Android pointer id, which stays the same for a pointer through a gesture;
     * x and y are in dip relative to the canvas.
     */
    private class Touch {
        public int identifier;
        public float x;
        public float y;
    }

}
