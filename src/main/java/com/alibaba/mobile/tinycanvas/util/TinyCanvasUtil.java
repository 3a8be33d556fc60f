/*
 * Shared helpers for the tiny canvas widget: density-based dp/px conversion, running work on the
 * main thread, walking a view's parents, and turning style, attribute and event maps into
 * TinyCanvasWidgetParams. Other helpers convert a #RRGGBBAA color string to an Android int and
 * encode or recompress pixel bytes as PNG or JPEG. Number and string coercion is delegated to
 * CanvasUtil. The only shared state is the lazily created main-thread Handler and the cached
 * display density, both static.
 */
package com.alibaba.mobile.tinycanvas.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.tinycanvas.misc.TinyAppEnv;
import com.alibaba.mobile.tinycanvas.widget.TinyCanvasWidgetParams;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TinyCanvasUtil {

    private static Handler handler;
    /**
     * Zero means the density is not yet loaded; initScale fills it once and every conversion
     * reuses it.
     */
    private static float scale;

    public static int dip2px(Context context, float dpValue) {
        initScale(context);
        // Rounds half up for positive values: at density 3.0, 10.3 dp gives 30.9 + 0.5 = 31.4,
        // truncated to 31 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        initScale(context);
        // Same rounding in the other direction: 31 px at density 3.0 gives 10.33 + 0.5, truncated
        // to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static float getScale(Context context) {
        initScale(context);
        return scale;
    }

    public static void runOnUiThread(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // On the main thread the runnable runs at once, inside this call; from any other thread it
        // is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private static void initScale(Context context) {
        try {
            // Only the first successful context sets the density, and later contexts are ignored.
            // If reading it throws, the error is logged and the value stays 0.
            if (scale == 0) {
                scale = context.getResources().getDisplayMetrics().density;
            }
        } catch (Throwable e) {
            TinyLogUtils.e("TinyCanvasUtil", e);
        }
    }
    /**
     * 获取rootview
     */
    public static View findEmbedViewRoot(View view) {
        // The embed root is the canvas view's grandparent: the container is the direct parent and
        // the root is that container's parent. The result is null when the view has no parent.
        View embedViewRoot = null;
        View canvasContainCanvasView = findCanvasViewContainer(view);
        if (canvasContainCanvasView != null) {
            embedViewRoot = (View) canvasContainCanvasView.getParent();
        }
        return embedViewRoot;
    }

    public static View findCanvasViewContainer(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            return (View) parent;
        }else {
            return null;
        }
    }

    /**
     * 是否是嵌体混排（画布被放到嵌体内进行arrange）
     */
    public static boolean isEmbedMixRender(View view) {
        boolean isEmbedMixRender;
        View canvasContainCanvasView = findCanvasViewContainer(view);
        // True only when the canvas has a parent whose own parent is a FrameLayout or a subclass
        // of it.
        isEmbedMixRender = canvasContainCanvasView != null && canvasContainCanvasView.getParent() != null && canvasContainCanvasView.getParent() instanceof FrameLayout;
        return isEmbedMixRender;
    }

    public static Object[] parseParams(Object[] args, Object extra, String... keys) {
        return CanvasUtil.parseParams(args, extra, keys);
    }
    public static float toFloat(Object input) {
        return CanvasUtil.toFloat(input, 0f);
    }
    public static boolean toBool(Object input, boolean deft) {
        return CanvasUtil.toBool(input, deft);
    }

    public static boolean isDigit(String str) {
        return CanvasUtil.isDigit(str);
    }

    public static String toStr(Object input) {
        return CanvasUtil.toStr(input);
    }
    public static int toInteger(Object obj) {
        return CanvasUtil.toInteger(obj);
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean strToBoolean(String str) {
        // Matches "true" without regard to case: "TRUE" gives true, while "1", "yes" or null give
        // false.
        if (!TextUtils.isEmpty(str) && TextUtils.equals(str.toLowerCase(), "true")) {
            return true;
        }
        return false;
    }


    /**
     * 将cube侧的绑定事件的map转换为通用的list
     */
    public static List<String> transformCubeEventsToLocal(Map<String, Object> map) {
        List<String> events = new ArrayList<>();
        if (map == null || map.isEmpty()) {
            return events;
        }
        // Only the keys are kept, in the map's own iteration order; the values are dropped.
        events.addAll(map.keySet());
        return events;
    }

    public static boolean isBindEvent(final Map map, final String eventKey) {
        boolean isBindEvent = false;
        if (map == null || eventKey == null || eventKey.isEmpty()) {
            return isBindEvent;
        }
        if (map.containsKey(eventKey)) {
            // An event counts as bound only when its stored value equals its key: onTap mapped to
            // "onTap" gives true, while onTap mapped to "handler" gives false.
            return map.get(eventKey).equals(eventKey); // 表示绑定了事件
        }
        return isBindEvent;
    }

    public static boolean getDisableScrollFromJSON(final Map<String, Object> attr) {
        // 从cube传值过来格式为String，"true"
        if (attr != null && attr.containsKey(TinyCanvasConstant.KEY_DISABLE_SCROLL)) {
            Object obj = attr.get(TinyCanvasConstant.KEY_DISABLE_SCROLL);
            // A Boolean true, or any other non-String value, is ignored and yields false.
            if (obj instanceof String) {
                return strToBoolean((String) obj);
            }
        }
        return false;
    }

    public static TinyCanvasWidgetParams parseCanvasParams(final Map<String, Object> style, final Map<String, Object> attr, Map<String, Object> events, TinyAppEnv tinyAppEnv) {
        // Missing attributes leave width and height at 0, the dom id empty and all flags false.
        int canvasWidth = 0, canvasHeight = 0;
        String domId = "";
        boolean offScreen = false;
        boolean disableScroll = false;
        boolean isWebGl = false;
        if (attr != null) {
            if (attr.containsKey("element")) {
                domId = toStr(attr.get("element"));
            }
            // Checked after element, so an id attribute overrides element when both are present.
            if (attr.containsKey("id")) {
                domId = toStr(attr.get("id"));
            }

            if (attr.containsKey("offscreen")) {
                offScreen = toBool(attr.get("offscreen"), false);
            }
            if (attr.containsKey("width")) {
                // A value such as "300px" is stripped to "300" before CanvasUtil.toFloat converts
                // it. The float is then truncated toward zero, so 300.9 becomes 300.
                canvasWidth = (int) toFloat(formatCssSize(attr.get("width")));
            }
            if (attr.containsKey("height")) {
                canvasHeight = (int) toFloat(formatCssSize(attr.get("height")));
            }
            disableScroll = getDisableScrollFromJSON(attr);
            if (attr.containsKey("type")) {
                // Only the exact lower-case string "webgl" selects WebGL.
                isWebGl = TextUtils.equals(toStr(attr.get("type")), "webgl");
            }
        }

        TinyCanvasWidgetParams params = new TinyCanvasWidgetParams();
        // tinyAppEnv is dereferenced here and below, so it must be non-null even when attr is
        // null.
        params.setCanvasSessionId(tinyAppEnv.getAppSessionId());
        params.setDomId(domId);
        params.setCanvasId(makeCanvasId(tinyAppEnv.getPageId(), domId));
        params.setCanvasWidth(canvasWidth);
        params.setCanvasHeight(canvasHeight);
        params.setDisableScroll(disableScroll);
        params.setOffscreen(offScreen);
        params.setBackgroundColor(getBackgroundColorString(style));
        params.setBindEvents(transformCubeEventsToLocal(events));
        params.setWebGL(isWebGl);
        return params;
    }

    /**
     * 格式化尺寸，主要用于写法有带px单位的尺寸计算，需要转为浮点的
     */
    public static Object formatCssSize(Object inv) {
        Object result = inv;
        if (null != inv && inv instanceof String) {
            String size = (String) inv;
            if (!TextUtils.isEmpty(size)) {
                // Only a trailing px is removed; "50%", "2em" and non-String values pass through
                // unchanged.
                if (size.endsWith("px")) {
                    result = size.substring(0, size.length() - 2);
                }
            }
        }
        return result;
    }

    public static String parseDomId(final Map<String, String> attr) {
        // Yields the empty string when attr is null or has no id entry.
        if (attr != null && attr.containsKey("id")) {
            return attr.get("id");
        }
        return "";
    }

    public static String getBackgroundColorString(final Map<String, Object> style) {
        String result = "";
        if (style != null && style.containsKey(TinyCanvasConstant.KEY_BG_COLOR)) {
            Object obj = style.get(TinyCanvasConstant.KEY_BG_COLOR);
            // Non-String or empty values fall back to the empty string.
            if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
                result = (String) obj;
            }
        }
        return result;
    }

    public static int convertColor(String backgroundColorStr, boolean isPreMultiplyAlpha) {
        if (TextUtils.isEmpty(backgroundColorStr)) {
            return 0;
        }
        // #RRGGBBAA
        if (backgroundColorStr.length() != 9) {
            return 0;
        }
        // Moves the alpha pair to the front for Color.parseColor, which reads #AARRGGBB: #FF000080
        // becomes #80FF0000. Input that still does not parse makes parseColor throw
        // IllegalArgumentException.
        backgroundColorStr = "#" + backgroundColorStr.substring(7, 9) + backgroundColorStr.substring(1, 7);
        int color = Color.parseColor(backgroundColorStr);

        // 转为RGBA排列
        if (isPreMultiplyAlpha) {
            int r, g, b, a;
            int c = color;
            r = Color.red(c);
            g = Color.green(c);
            b = Color.blue(c);
            a = Color.alpha(c);

            // Repacks the channels as RGBA, so #FF000080 gives 0xFF000080 instead of the ARGB
            // value 0x80FF0000.
            color = (r << 24) | (g << 16) | (b << 8) | a;
        }
        return color;
    }

    public String toSimpleString(Object o) {
        if (o == null) {
            return "[null]";
        }
        return o.getClass().getSimpleName() + "@" + Integer.toHexString(o.hashCode());

    }

    public static String makeCanvasId(final String pageId, final String domId) {
        // The underscore is added only when there is a page id: (p1, c1) gives p1_c1, (empty, c1)
        // gives c1, and (p1, empty) gives p1_.
        String c = TextUtils.isEmpty(pageId) ? "" : pageId + "_";
        String d = TextUtils.isEmpty(domId) ? "" : domId;
        return c + d;
    }

    /**
     * 编码输出的图像数据
     * @param fileType 参数中传递过来的指定图片文件格式
     */
    public static String encodeToBase64Image(byte[] bytes, String fileType) {
        StringBuilder builder = new StringBuilder();
        String mimeType = "";
        // formatOutImageFileType maps every input to png or jpg, so one of the two MIME types
        // below is always chosen.
        fileType = formatOutImageFileType(fileType);
        if (bytes != null && bytes.length > 0) {
            String dataURLPre;
            if (TextUtils.equals(fileType, "png")) {
                mimeType = "image/png";
            } else {
                if (TextUtils.equals(fileType, "jpg")) {
                    mimeType = "image/jpeg";
                }
            }
            dataURLPre = "data:" + mimeType + ";base64,";

            // NO_WRAP keeps the base64 text on one line, so the result is data:image/png;base64,
            // or the jpeg form, followed directly by the encoded bytes. Null or empty bytes return
            // the empty string.
            String encodeString = Base64.encodeToString(bytes, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(encodeString)) {
                return builder.append(dataURLPre).append(encodeString).toString();
            }
        }

        return "";

    }

    /**
     * 统一过滤输出文件格式
     */
    public static String formatOutImageFileType(String inputType) {
        String formatType = "png";
        // Exact, case-sensitive match: jpg and png pass, while JPG, jpeg, null or anything else
        // becomes png.
        if (!TextUtils.isEmpty(inputType) && (TextUtils.equals("jpg", inputType)
                || TextUtils.equals("png", inputType))) {
            formatType = inputType;
        }
        return formatType;
    }

    /**
     * 压缩图片
     */
    public static byte[] compressImageData(byte[] bytes, int originWidth, int originHeight,
                                           int destWidth, int destHeight, String filetype, float quality) {
        if (bytes != null && bytes.length > 0) {
            // bytes must hold raw ARGB_8888 pixels for originWidth by originHeight, which is width
            // * height * 4 bytes. copyPixelsFromBuffer throws if the buffer is too small.
            Bitmap originBitmap = Bitmap.createBitmap(originWidth, originHeight,
                    Bitmap.Config.ARGB_8888);
            originBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // quality is a fraction from 0 to 1, so 0.8 becomes 80. PNG output ignores it because
            // the format is lossless.
            int qualityInt = (int) (100f * quality);
            final String realFileType = filetype.toLowerCase();
            // Any type other than png, after lowercasing, is written as JPEG.
            Bitmap.CompressFormat compressFormat = TextUtils.equals(realFileType, "png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            Bitmap
                    target = Bitmap.createScaledBitmap(originBitmap, destWidth, destHeight, true);
            target.compress(compressFormat, qualityInt, stream);
            return stream.toByteArray();

        } else {
            TinyLogUtils.i("compressImageData: bytes is empty");
        }

        return null;

    }

    public static void wrapChildView(ViewGroup parentView, View childView) {
        // Every existing child is removed first, so the parent ends up holding only childView,
        // stretched to fill it.
        FrameLayout.LayoutParams layoutConst = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.removeAllViews();
        parentView.addView(childView,layoutConst);
    }
}
