/*
 * Links a RenderDetector to its WebView in both directions. Java drives drawing by loading
 * javascript: URLs that call page functions, and the page reports rendered frames back through the
 * JavascriptInterface method. renderWebFrame passes a frame's id, size, state, commands and images
 * to canvasDrawFrame, along with the image type and quality. frameCallbackBase64 records the
 * round-trip timings, decodes the returned data URL and hands the bytes to the detector.
 */
package com.alipay.canvas.renderdetect;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.Base64Util;

import java.util.Locale;

public class DetectJSInterface {
    private RenderDetector renderDetector;
    /**
     * type is sent to the page and also builds the data-URL prefix that frameCallbackBase64
     * strips, so the page must answer in this same format.
     */
    private String type = "image/png";
    private float quality = 1.0f;

    public DetectJSInterface(RenderDetector detector) {
        this.renderDetector = detector;
    }

    public void showCanvas() {
        try {
            if (renderDetector.getWebView() == null) {
                CLog.i("GCanvas", "showCanvas fail: webView is null");
            } else {
                renderDetector.getWebView().loadUrl("javascript:showCanvas()");
            }
        } catch (Exception ex) {
            CLog.w("GCanvas", ex);
        }
    }
    public void renderWebFrame(RenderDetectFrame frame) {
        CLog.i("GCanvas", "renderWebFrame start: "+frame);

                // Null or empty state and images become empty strings. frameId and commands are
                // not defaulted, and because escapeJs passes null through, String.format writes
                // the text null into the call.
                String canvaState = TextUtils.isEmpty(frame.canvasStatus)?"":frame.canvasStatus;
                String images = TextUtils.isEmpty(frame.imagesJson)?"":frame.imagesJson;

                // String values are escaped before going into single-quoted JavaScript
                // literals. The default locale can format %f with a decimal
                // comma.
                String command = String.format(Locale.getDefault(),
                        "javascript:canvasDrawFrame('%s', %d, %d, '%s', '%s', '%s', '%s', %f)",
                        escapeJs(frame.frameId), frame.canvasWidth, frame.canvasHeight, escapeJs(canvaState),
                        escapeJs(frame.canvasCommands), escapeJs(images),
                        type, quality);
                try {
                    if (renderDetector.getWebView() == null) {
                        CLog.i("GCanvas", "renderWebFrame fail: webView is null");
                    } else {
                        renderDetector.getWebView().loadUrl(command);
                    }
                } catch (Exception ex) {
                    CLog.w("GCanvas", ex);
                }
    }

    /**
     * Escapes backslash, both quote kinds, CR, LF and U+2028/U+2029, the characters that would end
     * a JavaScript string literal or its line; for example, it's becomes it\'s.
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Called from page JavaScript. renderCostStart and callJavaCostStart are compared with
     * System.currentTimeMillis, so they must be epoch milliseconds. createBase64Time is stored as
     * a duration just as it arrives.
     */
    @JavascriptInterface
    public void frameCallbackBase64(String frameId , String base64Data,
                                    long createBase64Time,
                                    long renderCostStart,long callJavaCostStart) {
        CLog.i("GCanvas", "renderWebFrame frameCallbackBase64: " + frameId);

        long end = System.currentTimeMillis();
        RenderDetectFrame frame = renderDetector.getRenderDetectFrame(frameId);
        frame.webViewRenderCost = end - renderCostStart;
        frame.webViewToNativeMsgCost = end - callJavaCostStart;
        frame.webViewToDataUrlCost = createBase64Time;

        try {
            long base64decodeStart = System.currentTimeMillis();
            String prefix = "data:" + type + ";base64,";
            // The prefix is removed by length only and its text is not checked; for image/png that
            // is the first 22 characters, "data:image/png;base64,".
            byte[] buffer = Base64Util.decodeBase64Image(base64Data.substring(prefix.length()));
            frame.webViewDecodePixelsCost = System.currentTimeMillis() - base64decodeStart;

            renderDetector.onWebFrameCallback(frameId, buffer, base64Data);
        } catch (Exception ex) {
            CLog.w("GCanvas", ex);
        }
    }
}
