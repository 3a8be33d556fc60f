/*
 * Holds the string keys, event names and numeric limits shared across the tiny canvas code. In the
 * shown utilities, TAG is the default log tag and KEY_BG_COLOR and KEY_DISABLE_SCROLL are looked
 * up in style and attribute maps. APPID together with the TRACE_ keys makes up every trace
 * payload.
 */
package com.alibaba.mobile.tinycanvas.util;

/**
 * 小程序Canvas常量
 */

public class TinyCanvasConstant {

    // tag
    public static final String TAG = "Canvas:Tiny";
    /* Canvas方法字 */
    public static final String TINY_API_DRAW = "draw";
    public static final String TINY_DRAW_RESERVE = "reserve";
    public static final String TINY_DRAW_ACTIONS_KEY = "actions";
    public static final String TINY_DRAW_CMD_DATA_KEY = "args";
    public static final String TINY_API_DATA_KEY = "data";
    public static final String ADD_COLOR_STOP = "addColorStop";
    public static final String COMMAND_CREATE_PATTERN = "createPattern";
    public static final String COMMAND_DRAW_IMAGE = "drawImage";
    public static final String BYTES = "bytes";

    public static final String CANVS_FEATURE = "tinyCanvasFeature";
    // image
    public static final String IMAGE_PATH = "path";
    public static final String IMAGE_LOAD_BIZ_TYPE = "canvas";
    /**
     * Holds the same string as IMAGE_PATH, so both constants name one map entry.
     */
    public static final String IMAGE_PATHS = "path";
    public static final int MAX_GET_IMAGE_SIZE = 8192;
    public static final String RECEIVE_TIMESTAMP = "receiveTimestamp";
    public static final String CALLBAK_TIMESTAMP = "callbackTimestamp";
    public static final String TIMESTAMP = "timeStamp";
    /**
     * When this is used as the page id in makeCanvasId, canvas ids come out as DefaultPageId_
     * followed by the dom id.
     */
    public static final String DEFAULT_TINY_PAGE_ID = "DefaultPageId";

    // config
    public static final String CONFIG_NATIVE_CANVAS_PRESERVE_BACKBUFFER = "tiny_native_canvas_perservebackbuffer";
    public static final String CONFIG_NATIVE_CANVAS_MSAA = "native_canvas_msaa";
    public static final String CONFIG_TINY_RENDER_DETECTOR = "tiny_nativeCanvasFrameCompare";
    public static final String CONFIG_TINY_CANVAS_DEBUG = "tiny_native_canvas_debug";
    // 渲染检查,最终图像和目标图像的匹配程度
    // 对两张图像进行采样比较，如果匹配程度大于这个数，则认为渲染结果正确
    public static final float RENDER_DETECT_PASS_THRESHOLD = 0.9f;
    // 用于比较的图像宽高，目标图像和最终图像都缩放到这个大小以提升性能
    public static final int RENDER_DETECT_UPLOAD_IMG_SIZE = 160;

    // trace
    public static final String TRACE_EVENT_ID = "eventId";
    /**
     * traceEvent stores the app id, the type value TRACE_TYPE_EVENT, the event id and the
     * extra-parameter map under these keys.
     */
    public static final String TRACE_EXT_PARAM = "extParam";
    public static final String TRACE_EVENT_NAME = "eventName";
    public static final String TRACE_MESSAGE = "message";
    public static final String TRACE_TYPE = "type";
    public static final String TRACE_TYPE_EVENT = "event";

    // event
    public static final String KEY_BG_COLOR = "backgroundColor";
    /**
     * Read by getDisableScrollFromJSON, which only honours a String value such as "true".
     */
    public static final String KEY_DISABLE_SCROLL = "disableScroll";
    /**
     * These names are matched exactly, case included, when a bound-events map is checked with
     * isBindEvent.
     */
    public static final String EVENT_TOUCH_START = "onTouchStart";
    public static final String EVENT_TOUCH_MOVE = "onTouchMove";
    public static final String EVENT_TOUCH_END = "onTouchEnd";
    public static final String EVENT_TOUCH_CANCEL = "onTouchCancel";
    public static final String EVENT_TAP = "onTap";
    public static final String EVENT_LONGTAP = "onLongTap";

    public static final String TINY_NESTED = "nested";
    public static final String TINY_NEST_CALL_ID = "callId";
    public static final String APP_ENV = "tinyAppEnv";
    public static final String JS_CHANNEL = "tinyJsChannel";
    public static final String JAVA_CANVAS_SESSION_PAYLOAD = "canvasSessionPayload";
    public static final String APPID = "appId";

    public static final String SEND_TIMESTAMP = "sendTimestamp";

    public static final String SESSION_ID = "sessionId";
    public static final String SELF_DRAW = "selfdraw";



}
