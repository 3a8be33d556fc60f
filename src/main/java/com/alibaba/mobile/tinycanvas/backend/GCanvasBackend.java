/*
 * Runs canvas calls on a GCanvas object. Draw calls carry a compact command string that is
 * executed as one frame, while other calls are named commands (text measuring, pixel read and
 * write, image export) dispatched through a name-to-code map. commitCanvasCall is the entry point:
 * draw calls go through protocol checking, optional clearing and listener notifications before
 * execCommandsAndSwap, and other calls go through invokeCanvasCommand, whose result goes to the
 * call's callback. The canvas object and its 2D context, a reused argument buffer and a reused
 * string builder are shared by all these paths, and dispose destroys the canvas object.
 */
package com.alibaba.mobile.tinycanvas.backend;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.alibaba.mobile.tinycanvas.misc.TinyImageCacheData;
import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.mobile.tinycanvas.util.TinyTraceUtil;
import com.taobao.gcanvas.view.GCanvas2DContext;
import com.taobao.gcanvas.view.GCanvasObject;
import com.taobao.gcanvas.view.GImageData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCanvasBackend extends CanvasBackend {
    /**
     * Counts the frames that execCompactCommands actually executed; the count is only logged, when
     * the backend is disposed.
     */
    private int renderFrameCount;

    private View hostView;
    private String domId;
    private String appId;
    private boolean isCube;
    private GCanvasObject canvasObject;
    private GCanvas2DContext gCanvas2DContext;
    // double size buffer for parse runtime data
    private Object[] actionParamsBuffer;
    /**
     * Maps each accepted command name to the integer code that the switch in invokeCanvasCommand
     * branches on; any name missing from this map is rejected there before its parameters are
     * read.
     */
    private Map<String, Integer> drawCallMap;
    /**
     * Reused to build each frame's command string together with its clearing prefix; it is emptied
     * before every use and again on dispose.
     */
    private StringBuilder tempStringBuilder;
    private Listener listener;

    /**
     * param.canvasObject must not be null, because its 2D context is fetched right here and every
     * context-based command later works on that same context.
     */
    public GCanvasBackend(GCanvasBackendParams param) {
        this.hostView = param.hostView;
        this.domId = param.domId;
        this.appId = param.appId;
        this.isCube = param.isCubeTinyApp;

        actionParamsBuffer = new Object[24];
        drawCallMap = new HashMap<>();
        drawCallMap.put("measureText", 23);
        drawCallMap.put("getImageData", 24);
        drawCallMap.put("putImageData", 25);
        drawCallMap.put("toTempFilePath", 26);
        drawCallMap.put("toDataURL", 36);
        tempStringBuilder = new StringBuilder();

        canvasObject = param.canvasObject;
        gCanvas2DContext = canvasObject.getCanvas2DContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void dispose() {
        TinyLogUtils.i("GCanvasBackend dispose, render frames:" + renderFrameCount);
        if (tempStringBuilder != null) {
            tempStringBuilder.setLength(0);
        }
        destroyCanvasView();
    }

    public void setCanvasDimension(int w, int h) {
        if (canvasObject != null) {
            canvasObject.setCanvasDimension(w, h);
        }
    }

    private void destroyCanvasView() {
        if (canvasObject != null) {
            canvasObject.destroy();
        }
    }

    @Override
    public void commitCanvasCall(CanvasCall canvasCall) {
        // Null calls and calls with a null or empty name are dropped silently, so no callback is
        // invoked for them.
        if (canvasCall == null || TextUtils.isEmpty(canvasCall.name)) {
            return;
        }
        invokeTinyCanvasCall(canvasCall);
    }

    @Override
    public Object invokeCanvasCommand(CanvasCommand canvasCommand) {
        JSONObject extParams = null;
        // Only a JSONObject is passed on as extra parameters; any other extParams object is
        // replaced by null.
        if (canvasCommand.extParams instanceof JSONObject) {
            extParams = (JSONObject) canvasCommand.extParams;
        }
        return invokeCanvasCommand(canvasCommand.name, canvasCommand.params, extParams, canvasCommand.callback);
    }

    private void invokeTinyCanvasCall(CanvasCall canvasCall) {
        if (CanvasCall.isDrawCall(canvasCall)) {
            invokeCanvasDrawCall(canvasCall);
        } else {
            invokeCanvasNotDrawCall(canvasCall);
        }
    }

    private void invokeCanvasDrawCall(CanvasCall canvasCall) {
        boolean reserve = CanvasCall.isDrawCallReserve(canvasCall);
        // Only String or Integer data is considered. With protocol version "1", which is also
        // assumed when none is given, a String is run as compact commands, while Integer data is
        // accepted but draws nothing. Any other version is logged and traced instead of drawn.
        if (canvasCall.data instanceof String || canvasCall.data instanceof Integer) {
                String protocolVersion = CanvasCall.getProtocolVersion(canvasCall);
                if (TextUtils.isEmpty(protocolVersion)) {
                    protocolVersion = "1";
                }
                if (TextUtils.equals(protocolVersion, "1")) {
                    if (canvasCall.data instanceof String) {
                        execCompactCommands((String) canvasCall.data, reserve);
                    }
                } else {
                    String errorMsg = String.format("协议版本%s高于客户端支持版本1", protocolVersion);
                    TinyLogUtils.w(errorMsg);
                    // trace
                    TinyTraceUtil.traceEventProtocolNotMatch(appId, domId, protocolVersion, isCube);
                }
        } else {
            TinyLogUtils.w(String.format("json Canvas Commands not support %s", canvasCall));
        }
        // The callback fires with null on every path, including rejected data and unsupported
        // versions, so the caller gets exactly one answer per draw call.
        if (canvasCall.callback != null) {
            canvasCall.callback.onResult(null);
        }
    }

    private void invokeCanvasNotDrawCall(CanvasCall canvasCall) {
        CanvasCommand canvasCommand = CanvasCall.toCanvasCommand(canvasCall);
        Object result = invokeCanvasCommand(canvasCommand);
        // needCallbackLater requires both the name "loadImage" and its presence in drawCallMap;
        // whenever it is false, the command's return value goes straight to the callback.
        boolean needCallbackLater = TextUtils.equals("loadImage", canvasCall.name) && drawCallMap.containsKey(canvasCall.name);
        if (canvasCall.callback !=  null && !needCallbackLater) {
            canvasCall.callback.onResult(result);
        }
    }

    /**
     * With useCustomWidthHeight, a "c0,0,width,height;" entry is put in front of the frame's
     * commands: for a 300x150 canvas and commands "X" the result is "c0,0,300,150;X". A width or
     * height of zero or less becomes 99999 so the rect still spans the surface. With false, a
     * separate clearRect command is issued and an empty string is returned.
     */
    private String commitClearRectOnNotReserve(boolean useCustomWidthHeight, String drawCommands) {
        String compactCommands = "";
        if (useCustomWidthHeight) {
            int width = getCanvasWidth();
            int height = getCanvasHeight();
            // if size is zero, then use extra large rect
            if (width <= 0) {
                width = 99999;
            }
            if (height <= 0) {
                height = 99999;
            }
            tempStringBuilder.setLength(0);
            tempStringBuilder.append("c0,0,").append(width).append(",").append(height).append(";");
            tempStringBuilder.append(drawCommands);
            compactCommands = tempStringBuilder.toString();
        } else {
            invokeCanvasCommandNoCallback("clearRect", new Object[]{0, 0, 0, 0}, null);
        }
        return compactCommands;
    }

    private void execCompactCommands(String compactCommands, boolean reserve) {
        // Without reserve the frame gets the full-canvas prefix so the previous output is cleared
        // first; with reserve the string runs as given and draws over the last result.
        if (!reserve) {
            compactCommands = commitClearRectOnNotReserve(true, compactCommands);
        }
        if (!TextUtils.isEmpty(compactCommands)) {
            // Listeners see the final string, including any prefix, before and after
            // execCommandsAndSwap; an empty string skips the frame, both listener calls and the
            // frame count.
            dispatchFrameDrawStart(compactCommands, reserve);
            canvasObject.execCommandsAndSwap(compactCommands);
            ++renderFrameCount;
            dispatchFrameDrawEnd(compactCommands, reserve);
        } else {
            TinyLogUtils.w("compact协议下command为空");
        }
    }

    private void swapBuffer() {
        canvasObject.swapBuffer();
    }

    private Object invokeCanvasCommandNoCallback(String name, Object params, JSONObject extParams) {
        return invokeCanvasCommand(name, params, extParams, null);
    }

    private Object invokeCanvasCommand(String name, Object params,
                                      JSONObject extParams, CanvasBackend.Callback callback) {
        Object result = null;
        int paramLen = 0;
        List paramList = null;
        Map paramMap = null;

        // Names not in drawCallMap are logged, traced and answered with null before any parameter
        // is inspected.
        if (TextUtils.isEmpty(name) || !drawCallMap.containsKey(name)) {
            TinyLogUtils.w("invalid draw sub action: " + name);
            TinyTraceUtil.traceEventInvalidDrawSubAction(appId, domId, name, isCube);
            return result;
        }
        if (params != null) {
            if (params instanceof Map) {
                paramLen = ((Map) params).size();
            } else if (params instanceof JSONArray) {
                paramLen = ((JSONArray) params).size();
            } else {
                // 数组形式
                paramLen = ((Object[]) params).length - 1;
            }
        }

        GImageData imageData;
        HashMap<String, Object> imageObj = null;
        // Branches on the code from drawCallMap: measureText, toTempFilePath and toDataURL leave
        // their value in result, getImageData returns its map directly, and putImageData leaves
        // result null.
        switch (drawCallMap.get(name)) {
            case 23:
                // measureText
                Object[] measureTextArgs = parseParams(params, "text", "font");
                float width = 0;
                // The font is set between save and restore so the font used for measuring does not
                // carry over into later drawing; flushCommand follows the restore.
                gCanvas2DContext.save();
                gCanvas2DContext.setFont(toStr(measureTextArgs[1]));
                String textToMeasure = toStr(measureTextArgs[0]);
                // An empty or missing text gives a width of 0 without calling measureText; a
                // measured width of zero or less is logged and traced but still returned as the
                // result.
                if (!TextUtils.isEmpty(textToMeasure)) {
                    width = gCanvas2DContext.measureText(textToMeasure);
                    if (width <= 0) {
                        TinyLogUtils.i("measureText return 0:" + width + "," + textToMeasure);
                        //trace
                        TinyTraceUtil.traceEventMeasureTextFail(appId, domId, textToMeasure, isCube);
                    }
                }
                result = width;
                gCanvas2DContext.restore();
                gCanvas2DContext.flushCommand();
                break;
            case 24:
                // getImageData
                Object[] imageDataArgs = parseParams(params, "x", "y", "width", "height");
                int xStart = toInteger(imageDataArgs[0]);
                int yStart = toInteger(imageDataArgs[1]);
                int imageWidth = toInteger(imageDataArgs[2]);
                int imageHeight = toInteger(imageDataArgs[3]);
                imageObj = new HashMap<>();
                int realX = xStart;
                int realWidth = imageWidth;
                int realY = yStart;
                int realHeight = imageHeight;

                // A negative width or height becomes a positive size that starts further left or
                // up: x=10 with width -4 reads from x=6 with width 4.
                if (imageWidth < 0) {
                    realX = xStart + imageWidth;
                    realWidth = Math.abs(imageWidth);
                }
                if (imageHeight < 0) {
                    realY = yStart + imageHeight;
                    realHeight = Math.abs(imageHeight);
                }
                // Regions wider or taller than 8192 are refused without reading, and the returned
                // map holds only an error entry.
                if (realWidth > 8192 || realHeight > 8192) {
                    imageObj.put("error", "size exceed 8192");
                    // trace
                    TinyTraceUtil.traceEventGetImageDataFail(appId, domId, this, xStart, yStart, imageWidth, imageHeight, isCube);
                    return imageObj;
                }
                imageData = gCanvas2DContext.getImageData(realX, realY, realWidth, realHeight);
                if (imageData != null) {
                    imageObj.put("width", imageData.width);
                    imageObj.put("height", imageData.height);
                    int[] tmp = new int[imageData.pixels.length];
                    for (int i = 0; i < imageData.pixels.length; i++) {
                        // Masking with 0xFF turns each signed byte into a value from 0 to 255, so
                        // a byte of -1 appears as 255 in the returned data array.
                        tmp[i] = imageData.pixels[i] & 0xFF;
                    }
                    imageObj.put("data", tmp);
                    return imageObj;
                } else {
                    // A null result from getImageData still returns the map, holding only an error
                    // entry, and is traced with the requested coordinates.
                    imageObj.put("error", "get fail: pixels is empty");
                    TinyLogUtils.i("getImageData fail: pixels is empty");
                    //trace
                    TinyTraceUtil.traceEventGetImageDataFail(appId, domId, this, xStart, yStart, imageWidth, imageHeight, isCube);
                    return imageObj;
                }
            case 25:
                // putImageData
                Object[] putImageDataArgs = parseParams(params, "x", "y", "width", "height", "dirtyX", "dirtyY", "dirtyWidth", "dirtyHeight");
                // The JSONObject check comes first because a fastjson JSONObject is also a Map; in
                // both cases the pixels come from the data key, and a data value that is not a
                // list leaves paramList null.
                if (params instanceof JSONObject) {
                    paramList = ((JSONObject) params).getJSONArray("data");
                } else if (params instanceof Map) {
                    paramMap = (Map) params;
                    if (paramMap.get("data") instanceof List) {
                        paramList = (List) paramMap.get("data");
                    }
                }
                byte[] imageDataArray = null;
                if (paramList != null) {
                    imageDataArray = new byte[paramList.size()];
                    for (int i = 0; i < paramList.size(); i++) {
                        Object o = paramList.get(i);
                        // pixel values may arrive as char, string or int
                        if (o instanceof Character) {
                            imageDataArray[i] = (byte) ((char)(Character)o);
                        } else if (o instanceof String) {
                            imageDataArray[i] = (byte) ((String)o).charAt(0);
                        } else if (o instanceof Integer) {
                            imageDataArray[i] = (byte) ((int)(Integer)o);
                        }
                    }
                }
                if (imageDataArray != null) {
                    int xPos = toInteger(putImageDataArgs[0]);
                    int yPos = toInteger(putImageDataArgs[1]);
                    int dataWidth = toInteger(putImageDataArgs[2]);
                    int dataHeight = toInteger(putImageDataArgs[3]);
                    int dirtyX = toInteger(putImageDataArgs[4]);
                    int dirtyY = toInteger(putImageDataArgs[5]);
                    int dirtyWidth = toInteger(putImageDataArgs[6]);
                    int dirtyHeight = toInteger(putImageDataArgs[7]);
                    // A dirty width or height of zero or less falls back to the full data width or
                    // height, so the whole image is written.
                    if (dirtyWidth <= 0) {
                        dirtyWidth = dataWidth;
                    }
                    if (dirtyHeight <= 0) {
                        dirtyHeight = dataHeight;
                    }
                    imageData = new GImageData();
                    imageData.pixels = imageDataArray;
                    imageData.width = dataWidth;
                    imageData.height = dataHeight;
                    gCanvas2DContext.putImageData(imageData, xPos, yPos, dirtyX, dirtyY, dirtyWidth, dirtyHeight);
                    // swapBuffer is called right after the write, whereas measureText only flushes
                    // its context calls.
                    swapBuffer();
                } else {
                    TinyLogUtils.i("putImageData fail: pixels is empty");
                    // Without a pixel list, nothing is drawn and the failure is traced with zero
                    // coordinates.
                    TinyTraceUtil.traceEventPutImageDataFail(appId, domId, 0, 0, 0, 0, isCube);
                }
                break;
            case 26:
                // toTempFilePath
                Object[] toImageArgs = parseParams(params, "x", "y", "width", "height", "destWidth", "destHeight", "fileType", "quality");
                // result holds the compressed bytes, or null when the region is too large or when
                // reading or compressing the pixels fails.
                result = getImageBytesForFileType(toImageArgs, params, "toTempFilePath");
                break;
            case 36:
                // toDataURL
                result = handleToDataUrl(params);
                break;
        }
        return result;
    }

    // Map<String, Object>, format in json: {base64: "data:image/png;base64,...", format: "image/png"}
    private Map<String, Object> handleToDataUrl(Object params) {
        String imageFormat;
        String imageBase64 = "";
        StringBuilder dataUrl = new StringBuilder();
        Object[] toDataUrlArgs = parseParams(params,"x", "y", "width", "height",
                "destWidth", "destHeight",
                "fileType", "quality");
        // The file type is taken from slot 6 of the parsed arguments, and formatOutImageFileType
        // maps it to png unless it is exactly jpg.
        String fileType = toDataUrlArgs.length >= 7 ? toStr(toDataUrlArgs[6]) : "";
        String outFileType = formatOutImageFileType(fileType);
        byte[] imageData = getImageBytesForFileType(toDataUrlArgs, params, "toDataURL");
        if (imageData != null && imageData.length > 0) {
            imageFormat = "";
            String mimeType = "";
            // The MIME type follows the normalized type, so png gives image/png and jpg gives
            // image/jpeg in both the data URL prefix and the format entry.
            if (TextUtils.equals(outFileType, "png")) {
                mimeType = "image/png";
            } else if (TextUtils.equals(outFileType, "jpg")) {
                mimeType = "image/jpeg";
            }
            imageFormat = mimeType;
            String writeTo = "data:" + mimeType + ";base64,";
            // base64 encode
            String base64Str = Base64.encodeToString(imageData, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(base64Str)) {
                imageBase64 = dataUrl.append(writeTo).append(base64Str).toString();
            } else {
                TinyLogUtils.i("handleToDataUrl toBase64 fail");
                //trace
                TinyTraceUtil.traceEventToTempFilePath(appId, domId, this, params, "3", isCube);
            }
        } else {
            imageFormat = "";
        }
        // When no image bytes are produced, both entries are empty strings; when encoding yields
        // nothing, only base64 is empty and format keeps the MIME type.
        Map<String, Object> imageObj = new HashMap<>();
        imageObj.put("base64", imageBase64);
        imageObj.put("format", imageFormat);
        return imageObj;
    }

    // reads the canvas region and returns it compressed as png or jpg, null on failure
    private byte[] getImageBytesForFileType(Object[] drawImageArgs, Object invokeParams, String invokeFromTag) {
        byte[] imageResult = null;
        GImageData imageData;
        byte[] imageDataArray;
        int x;
        int y;
        int width;
        int height;
        int destWidth;
        int destHeight;
        String inImageFileType;
        String outFileType;
        // Missing position arguments default to 0, and missing size arguments default to 0, which
        // the next checks turn into the size up to the canvas edge.
        if (drawImageArgs.length >= 2) {
            x = toInteger(drawImageArgs[0]);
            y = toInteger(drawImageArgs[1]);
        } else {
            x = 0;
            y = 0;
        }
        if (drawImageArgs.length >= 4) {
            width = toInteger(drawImageArgs[2]);
            height = toInteger(drawImageArgs[3]);
        } else {
            width = 0;
            height = 0;
        }
        // A size of zero or less means up to the canvas edge: a canvas width of 300 with x=50
        // gives a width of 250.
        if (width <= 0) {
            width = getCanvasWidth() - x;
        }
        if (height <= 0) {
            height = getCanvasHeight() - y;
        }
        // Oversized source regions fail before any pixels are read; invokeFromTag chooses which
        // trace call gets code "1".
        if (width > 8192 || height > 8192) {
            TinyLogUtils.i("getImageBytesForFileType size exceed 8192: " + invokeFromTag);
            // trace
            if (TextUtils.equals(invokeFromTag, "toDataURL")) {
                TinyTraceUtil.traceEventToDataUrl(appId, domId, this, invokeParams, "1", isCube);
            } else {
                TinyTraceUtil.traceEventToTempFilePath(appId, domId, this, invokeParams, "1", isCube);
            }
            return null;
        }

        imageData = gCanvas2DContext.getImageData(x, y, width, height);
        if (imageData != null && imageData.pixels != null) {
            TinyLogUtils.i("getImageBytes result bytes len=" + imageData.pixels.length);
            imageDataArray = imageData.pixels;
            // The destination size defaults to the source size when it is absent or not positive,
            // and it is held to the same 8192 limit, traced with code "2".
            if (drawImageArgs.length >= 6) {
                destWidth = toInteger(drawImageArgs[4]);
                destHeight = toInteger(drawImageArgs[5]);
            } else {
                destWidth = width;
                destHeight = height;
            }
            if (destWidth <= 0) {
                destWidth = width;
            }
            if (destHeight <= 0) {
                destHeight = height;
            }
            if (destWidth > 8192 || destHeight > 8192) {
                TinyLogUtils.i("getImageBytesForFileType dest size exceed 8192: " + invokeFromTag);
                // trace
                if (TextUtils.equals(invokeFromTag, "toDataURL")) {
                    TinyTraceUtil.traceEventToDataUrl(appId, domId, this, invokeParams, "2", isCube);
                } else {
                    TinyTraceUtil.traceEventToTempFilePath(appId, domId, this, invokeParams, "2", isCube);
                }
                return null;
            }
            inImageFileType = drawImageArgs.length >= 7 ? toStr(drawImageArgs[6]) : "";
            outFileType = formatOutImageFileType(inImageFileType);
            // Compression receives the source pixels and size, the destination size, the
            // normalized type and the quality from slot 7, or 1 when that slot is absent.
            imageResult = TinyCanvasUtil.compressImageData(imageDataArray, width, height, destWidth, destHeight, outFileType, drawImageArgs.length >= 8 ? toFloat(drawImageArgs[7], 1f) : 1f);
            // A null from compression is traced with code "2", the same code as an oversized
            // destination.
            if (imageResult == null) {
                TinyLogUtils.i("getImageBytesForFileType.compress fail: " + invokeFromTag);
                // trace
                if (TextUtils.equals(invokeFromTag, "toDataURL")) {
                    TinyTraceUtil.traceEventToDataUrl(appId, domId, this, invokeParams, "2", isCube);
                } else {
                    TinyTraceUtil.traceEventToTempFilePath(appId, domId, this, invokeParams, "2", isCube);
                }
            }
        } else {
            // A missing image or pixel array is traced with code "1", the same code as an
            // oversized source.
            imageResult = null;
            TinyLogUtils.i("getImageBytesForFileType.getImageData fail: " + invokeFromTag);
            // trace
            if (TextUtils.equals(invokeFromTag, "toDataURL")) {
                TinyTraceUtil.traceEventToDataUrl(appId, domId, this, invokeParams, "1", isCube);
            } else {
                TinyTraceUtil.traceEventToTempFilePath(appId, domId, this, invokeParams, "1", isCube);
            }
        }
        return imageResult;
    }

    private void drawImageInner(TinyImageCacheData imageData, float srcX, float srcY, float srcWidth, float srcHeight,
                                float dstX, float dstY, float dstWidth, float dstHeight) {
        // Draws the given source rect of the cached image, identified by its imageId, into the
        // destination rect on the shared context.
        gCanvas2DContext.drawImage(imageData.imageId, 0, 0, srcX, srcY, srcWidth, srcHeight, dstX, dstY, dstWidth, dstHeight);
    }

    private String formatOutImageFileType(String outFileType) {
        // Anything other than exactly "jpg" or "png" becomes "png", so "jpeg", "PNG" and an empty
        // string all give "png".
        return TextUtils.isEmpty(outFileType) || (!TextUtils.equals("jpg", outFileType)
                && !TextUtils.equals("png", outFileType)) ? "png" : outFileType;
    }

    private boolean isReady() {
        if (canvasObject == null) {
            return false;
        }
        // An offscreen canvas counts as ready without asking it; an onscreen canvas reports its
        // own readiness.
        if (canvasObject.isOffscreen()) {
            return true;
        }
        return canvasObject.isReady();
    }

    /**
     * Returns 0 when there is no canvas object; in that case commitClearRectOnNotReserve falls
     * back to 99999 for the clearing rect.
     */
    public int getCanvasWidth() {
        if (canvasObject == null) {
            return 0;
        }
        return canvasObject.getCanvasWidth();
    }

    public int getCanvasHeight() {
        if (canvasObject == null) {
            return 0;
        }
        return canvasObject.getCanvasHeight();
    }

    /**
     * Converts the host view's measured width from pixels to dp; the result is 0 without a host
     * view and before the view has been measured.
     */
    public int getViewWidthInDp() {
        int widthPx = 0;
        int widthDp = 0;
        if (hostView != null) {
            widthPx = hostView.getMeasuredWidth();
            widthDp = TinyCanvasUtil.px2dip(hostView.getContext(), widthPx);
        }
        return widthDp;
    }

    public int getViewHeightInDp() {
        int heightPx = 0;
        int heightDp = 0;
        if (hostView != null) {
            heightPx = hostView.getMeasuredHeight();
            heightDp = TinyCanvasUtil.px2dip(hostView.getContext(), heightPx);
        }
        return heightDp;
    }

    public GCanvasObject getGCanvasObject() {
        return canvasObject;
    }

    private Object[] parseParams(Object params, String... props) {
        // The shared buffer is replaced by one twice the number of requested properties when it
        // has too few slots (for example, 30 properties give 60 slots); otherwise it is reused as
        // is.
        if (actionParamsBuffer.length < props.length) {
            actionParamsBuffer = null;
            actionParamsBuffer = new Object[props.length * 2];
        }
        return TinyCanvasUtil.parseParams(actionParamsBuffer, params, props);
    }

    private String toStr(Object obj) {
        return TinyCanvasUtil.toStr(obj);
    }

    private int toInteger(Object obj) {
        return TinyCanvasUtil.toInteger(obj);
    }

    private float toFloat(Object obj, float defaultVal) {
        return CanvasUtil.toFloat(obj, defaultVal);
    }

    /**
     * Listener calls are skipped when no listener has been set through setListener.
     */
    private void dispatchFrameDrawStart(String compactCommands, boolean reserve) {
        if (listener != null) {
            listener.onFlushCommandsStart(compactCommands, reserve);
        }
    }

    private void dispatchFrameDrawEnd(String compactCommands, boolean reserve) {
        if (listener != null) {
            listener.onFlushCommandsEnd(compactCommands, reserve);
        }
    }

    /**
     * Receives each compact frame just before and just after it is executed, together with the
     * flag that tells whether the previous frame's output was kept.
     */
    public interface Listener {
        /**
         * 即将开始绘制一帧
         * @param compactCommands 绘制指令
         * @param reserve 是否不使用clearRect参数
         */
        void onFlushCommandsStart(String compactCommands, boolean reserve);

        /**
         * 一帧绘制结束
         */
        void onFlushCommandsEnd(String compactCommands, boolean reserve);
    }
}
