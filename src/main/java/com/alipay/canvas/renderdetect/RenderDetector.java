/*
 * Renders a canvas command string in a WebView page and compares the result with the native canvas
 * pixels by normalized cross-correlation. prepareCompare registers a frame in
 * canvasViewFrameBuffer under its frameId, with the canvas state as JSON and the current frame
 * tokens of any sub-canvases the commands draw. performCompareFrame checks the frame, reads the
 * native pixels and gathers the referenced images and sub-canvases as base64. It then hands the
 * frame to jsInterface on the UI thread, or buffers it until the page has loaded.
 * onWebFrameCallback takes the web pixels, computes the correlation, fires the callback and
 * unregisters the frame.
 */
package com.alipay.canvas.renderdetect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobile.canvas.log.CLog;
import com.alibaba.mobile.canvas.misc.Base64Util;
import com.alibaba.mobile.canvas.misc.CanvasUtil;
import com.taobao.gcanvas.misc.CanvasImageResource;
import com.taobao.gcanvas.misc.CanvasQuery;
import com.taobao.gcanvas.misc.CanvasSessionResourceHelper;
import com.taobao.gcanvas.view.GCanvas2DContext;
import com.taobao.gcanvas.view.GCanvasObject;
import com.taobao.gcanvas.view.GCanvasTextureView;
import com.taobao.gcanvas.view.GImageData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:，负责通过webView渲染GCanvas的Canvas command 数据，用于比较与native渲染的差异
 */

public class RenderDetector {
    private Context context;

    /**
     * The context comes only from parentView; it is later used to create the WebView and read the
     * HTML asset. Both command patterns are compiled once here and reused by the parse methods.
     */
    public RenderDetector(ViewGroup parentView, String uniqueId) {
        if (parentView != null) {
            this.context = parentView.getContext();
        }
        jsInterface = new DetectJSInterface(this);
        canvasViewFrameBuffer = new HashMap<String, RenderDetectFrame>();
        bufferedFrames = new ArrayList<RenderDetectFrame>();
        setting = new RenderDetectorSetting();
        uiHandler = new Handler(Looper.getMainLooper());
        // Matches an R command at the start or after a semicolon and captures, as group 2, the
        // shortest text up to the next comma; for "R3,0,0" the captured id is "3".
        drawCanvasPattern = Pattern.compile("(;|^)[R](.+?),");
        // Matches a d or G command whose first argument is digits; for "d12,0,0;G7,1,1" the
        // captured ids are "12" and "7".
        imagePattern = Pattern.compile("(;|^)[dG](\\d+),");
    }

    /**
     * 设置渲染设置，包括图像大小/画布大小上限，WebView调试等
     */
    public void setDetectSetting(RenderDetectorSetting setting) {
        // The detector keeps its own setting object and passes the argument to its clone method
        // instead of storing the reference.
        this.setting.clone(setting);
    }

    /**
     * Returns the passed object unchanged; the detector's own setting is not read.
     */
    public RenderDetectorSetting getDetectSetting(RenderDetectorSetting setting)
    {
        return setting;
    }

    /**
     * 初始化原生Webview载体
     */
    public void initWebView(final WebView webView) {

        // WebView may only be touched on the main thread, so setup is routed through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initWebViewOnUi(webView);
            }
        });
    }


    /**
     * A null WebView is ignored. When showWebView is set the view is shown with a semi-transparent
     * grey background (alpha 0x99); otherwise it is removed from layout with GONE.
     */
    private void initWebViewOnUi(WebView webView) {
        if (webView != null) {
            this.webView = webView;
            initWebViewContent();
            if (this.setting.showWebView) {
                this.webView.setVisibility(View.VISIBLE);
                this.webView.setBackgroundColor(0x99DDDDDD);
            } else {
                this.webView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only acts when showWebView is set. It moves the WebView into the same parent as the canvas
     * view, at full width and 200 px high. canvasView's parent must be a ViewGroup.
     */
    private void resetWebView(final View canvasView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (setting.showWebView && webView != null) {
                    // A view can have just one parent, so it is detached from any other parent
                    // before being re-added.
                    if (webView.getParent() != null && webView.getParent() != canvasView.getParent()) {
                        ViewGroup webViewParentView = (ViewGroup) webView.getParent();
                        webViewParentView.removeView(webView);
                    }
                    // Also true right after the removal above, so a detached WebView is added once
                    // here.
                    if (webView.getParent() == null) {
                        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
                        ViewGroup parent = (ViewGroup) canvasView.getParent();
                        parent.addView(webView, p);
                    }
                }
            }
        });
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled", "NewApi"})
    private WebView initWebViewContent() {

        long start = System.currentTimeMillis();
        try {
            final long startTs = start;
            if (webView == null) {
                webView = new WebView(context);
            }

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // The page script reaches jsInterface under the name "control".
            webView.addJavascriptInterface(jsInterface, "control");

            if (setting.enableDebugWebView) {
                CLog.i("RenderDetector:open webview debugging enabled");
                WebView.setWebContentsDebuggingEnabled(true);
            }

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onScaleChanged(final WebView webview, float oldScale,
                                            final float newScale) {
                    super.onScaleChanged(webview, oldScale, newScale);
                }

                @Override
                public void onPageFinished(WebView webview, String url) {
                    CLog.i("onPageFinished totalCost : " + (System.currentTimeMillis() - startTs));
                    // The flag is set before the flush, so frames that arrive from
                    // performCompareFrame afterwards are rendered directly instead of buffered.
                    isWebPageFinished = true;
                    flushBufferFrames();
                }

            });

            // The asset read is file I/O, so it runs on a dedicated HandlerThread rather than the
            // UI thread.
            loadOnBg(new Runnable() {
                @Override
                public void run() {
                    final String rawHTML = CanvasUtil.loadStringFromAsset(context, "canvas/renderdetector/main.html");
                    runOnUiThread(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            // Once the HTML is read, the background thread is no longer needed;
                            // quitSafely lets any messages already queued finish first.
                            if (handlerThread!=null) {
                                handlerThread.quitSafely();
                                bgHandler=null;
                            }
                            // Loading the page eventually triggers onPageFinished above, which
                            // starts rendering frames.
                            webView.loadData(rawHTML, "text/HTML", "UTF-8");
                        }
                    });


                }
            });



        } catch (Exception e) {
            CLog.w("GCanvas", e);
        }
        return webView;
    }
    private Handler bgHandler;

    private HandlerThread handlerThread;
    private void loadOnBg(final Runnable runnable) {
        // Each call starts a new thread named with the current time and overwrites the
        // handlerThread and bgHandler fields.
        handlerThread = new HandlerThread("RenderDetectorBg_"+System.currentTimeMillis());
        handlerThread.start();
        bgHandler = new Handler(handlerThread.getLooper());
        bgHandler.post(runnable);
    }

    /**
     * Gives false for null or empty commands and when the 2D context reports a clip, which stops
     * the compare for that frame.
     */
    private boolean checkCommandsCanCompare(GCanvas2DContext ctx,String canvasCommands) {
        if (!TextUtils.isEmpty(canvasCommands)) {
            if (ctx.hasClip()) {
                CLog.w("GCanvas", "checkCommandsCanCompare fail, has clip!");
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * 准备RenderDetectFrame实例
     */
    public synchronized RenderDetectFrame prepareCompare(GCanvasObject canvasView, String canvasCommands) {
        // Must run before performCompareFrame: it registers the frame under its frameId, which
        // onWebFrameCallback later looks up, and records sub-canvas tokens at command-capture
        // time.
        RenderDetectFrame renderDetectFrame = new RenderDetectFrame();
        renderDetectFrame.canvasCommands = canvasCommands;
        // The canvas state is captured now, when the commands are taken, not when the compare
        // runs.
        renderDetectFrame.canvasStatus = CanvasState.getCurrentState(canvasView.getCanvas2DContext()).toJsonString();
        addRenderFrameToBuffer(renderDetectFrame);
        renderDetectFrame.toDrawCanvasFrameTokenMap = new HashMap<>();
        List<String> nodedDrawCanvasList = parseDrawCanvasIds(canvasCommands);
        if (nodedDrawCanvasList.size() > 0) {
            final String rootSessionId = canvasView.getCanvasSessionId();
            String canvasIdPrefix = canvasView.getCanvasIdPrefix();
            CanvasQuery query = new CanvasQuery(rootSessionId, "");

            for (String canvasId : nodedDrawCanvasList) {
                query.setCanvasId(canvasIdPrefix, canvasId);
                // Each referenced sub-canvas's frame token is recorded. Ids without a token stay
                // out of the map, so they are neither validated nor sent to the page later.
                String frameToken = CanvasSessionResourceHelper.getCanvasViewFrameToken(query);
                if (!TextUtils.isEmpty(frameToken)) {
                    renderDetectFrame.toDrawCanvasFrameTokenMap.put(canvasId, frameToken);
                }
            }
        }
        return renderDetectFrame;
    }

    public synchronized RenderDetectFrame prepareCompare(GCanvasTextureView canvasView, String canvasCommands) {
        return prepareCompare(canvasView.getCanvasObject(),canvasCommands);
    }

    /**
     * 执行画面比较
     */
    public void performCompareFrame(GCanvasTextureView canvasView, RenderDetectFrame renderDetectFrame) {
        performCompareFrame(canvasView, renderDetectFrame, null);
    }

    public void performCompareFrame(GCanvasTextureView canvasView, RenderDetectFrame renderDetectFrame, Callback callback) {
        performCompareFrame(canvasView.getCanvasObject(),canvasView,renderDetectFrame,callback);
    }


    /**
     * 执行画面比较 performCompare
     */
    @SuppressLint("DefaultLocale")
    public synchronized void performCompareFrame(final GCanvasObject canvasObject,
                                                 View canvasView, final RenderDetectFrame renderDetectFrame, Callback callback) {

        boolean isCancelled = false;

        if (!checkCommandsCanCompare(canvasObject.getCanvas2DContext(), renderDetectFrame.canvasCommands)) {
            CLog.i("compare fail:checkCommandsCanCompare invalid");
            removeRenderFrameFromBuffer(renderDetectFrame);
            return;
        }

        String rootSessionId = canvasObject.getCanvasSessionId();
        final CanvasQuery query = new CanvasQuery(rootSessionId, canvasObject.getCanvasId()); //主画布

        // The main canvas can be destroyed between prepareCompare and this call.
        if (!CanvasSessionResourceHelper.isCanvasValid(query))
        {
            CLog.i(String.format("compare cancel:canvasView(%s) is not valid, maybe destroyed",
                    canvasObject.getCanvasId()));
            removeRenderFrameFromBuffer(renderDetectFrame);
            return;
        }

        // Runs before the size check, so the WebView is placed even when the compare is then
        // refused.
        resetWebView(canvasView);

        int canvasWidth = canvasObject.getCanvasWidth();
        int canvasHeight = canvasObject.getCanvasHeight();

        //限制画布大小
        if (canvasWidth > setting.canvasDimensionMax && canvasHeight > setting.canvasDimensionMax) {
            CLog.i("compare fail:size exceed max" + " w=" + canvasWidth + ",h=" + canvasHeight);
            removeRenderFrameFromBuffer(renderDetectFrame);
            return;
        }

        long beginGetNativeImageTs = System.currentTimeMillis();

        // Reads the full canvas; the time taken is stored as nativeGetImageCost.
        GImageData imageData = canvasObject.getCanvas2DContext().getImageData(0, 0, canvasWidth, canvasHeight);

        renderDetectFrame.nativeGetImageCost = System.currentTimeMillis() - beginGetNativeImageTs;
        if (imageData == null) {
            CLog.i("compare fail, canvasView pixel is empty");
            removeRenderFrameFromBuffer(renderDetectFrame);
            return;
        } else {
            CLog.i(String.format("performCompareFrame native pixels:w=%d,h=%d,len=%d", canvasWidth, canvasHeight, imageData.pixels.length));
        }

        renderDetectFrame.nativePixels = imageData.pixels;
        renderDetectFrame.canvasHeight = canvasHeight;
        renderDetectFrame.canvasWidth = canvasWidth;
        // Stored on the frame so onWebFrameCallback can report the result to it.
        renderDetectFrame.callback = callback;

        List<String> imageIds = parseImageIds(renderDetectFrame.canvasCommands);
        // Images that fail to load or encode are simply absent from this list, so it can be
        // shorter than imageIds.
        renderDetectFrame.imagesList = getFrameImageResources(rootSessionId, imageIds);

        int invalidCount = 0;
        if (renderDetectFrame.toDrawCanvasFrameTokenMap != null
                && !renderDetectFrame.toDrawCanvasFrameTokenMap.isEmpty()) {
            //检查token，如果toDrawCanvasId的token过期，表示子画布内容过期
            Set<String> invalidKeys = renderDetectFrame.toDrawCanvasFrameTokenMap.keySet();
            String canvasIdPrefix = canvasObject.getCanvasIdPrefix();
            CanvasQuery drawCanvasQuery = new CanvasQuery(rootSessionId, "");

            for (String toDrawCanvasId : invalidKeys) {
                drawCanvasQuery.setCanvasId(canvasIdPrefix, toDrawCanvasId);
                String frameToken = renderDetectFrame.toDrawCanvasFrameTokenMap.get(toDrawCanvasId);
                String currentToken = CanvasSessionResourceHelper.getCanvasViewFrameToken(drawCanvasQuery);
                // A token that differs from the one saved in prepareCompare, or has become null,
                // means the sub-canvas has drawn since; one such case stops the loop and cancels
                // the compare.
                if (!TextUtils.equals(frameToken, currentToken)) {
                    invalidCount++;
                    break;
                }
            }

            if (invalidCount == 0) {
                List<String> toDrawCanvasIds = new ArrayList<>(invalidKeys);
                List<ToWebImageData> subCanvasResources = getFrameDrawCanvasResources(canvasObject.getCanvasSessionId(),
                        toDrawCanvasIds, canvasObject.getCanvasIdPrefix());
                // Every sub-canvas must yield an entry; a count mismatch is treated like a stale
                // token.
                if (subCanvasResources != null && subCanvasResources.size() == toDrawCanvasIds.size()) {
                    // Sub-canvas entries go after the image entries in the list sent to the page.
                    renderDetectFrame.imagesList.addAll(subCanvasResources);
                } else {
                    CLog.w("GCanvas", "performCompareFrame:getCanvasImageData failed");
                    invalidCount++;
                }
            } else {
                CLog.w("GCanvas", "performCompareFrame:drawCanvas getData failed");
            }
        }

        int imagesNeeded = imageIds.size();
        // imagesGet counts every entry, sub-canvas entries included, while imagesNeeded counts
        // only distinct image ids.
        int imagesGet = (renderDetectFrame.imagesList != null) ? renderDetectFrame.imagesList.size() : 0;

        boolean imageToolarge = false;
        if (imagesGet >= imagesNeeded) {

            if (renderDetectFrame.imagesList != null) {
                for (ToWebImageData img : renderDetectFrame.imagesList) {
                    // Uses >= where the resource loaders use >, so with a limit of 2048 a
                    // 2048x2048 bitmap is encoded there but rejected here. Oversized placeholders
                    // with empty base64 are also caught here.
                    if (img.width >= setting.imageDimensionMax && img.height >= setting.imageDimensionMax) {
                        imageToolarge = true;
                        break;
                    } else if (TextUtils.isEmpty(img.base64)) {

                        imageToolarge = true;
                        CLog.w("image empty base64");
                        break;
                    }
                }
                // The whole list, images and sub-canvases, is serialized with fastjson for the
                // page.
                renderDetectFrame.imagesJson = JSON.toJSONString(renderDetectFrame.imagesList);
            } else {
                renderDetectFrame.imagesJson = "";
            }
        } else {
            imageToolarge = true;
        }
        if (imageToolarge || invalidCount > 0) {
            isCancelled = true;
            CLog.w("compare cancelled, image too large or pixels empty");
            removeRenderFrameFromBuffer(renderDetectFrame);
            return;
        }
        if (!isCancelled) {
            // Before the page has loaded, the frame waits in bufferedFrames until onPageFinished.
            if (isWebPageFinished) {
                CLog.w("renderWebFrame");
                renderWebFrame(renderDetectFrame);
            } else {
                CLog.w("buffered frame wait webPageFinised");
                // Exceeding the limit drops all buffered frames at once; with bufferFrameMax 3,
                // the list grows to 4, and the next call unregisters and clears those 4 before
                // adding itself.
                if (bufferedFrames.size() > setting.bufferFrameMax) {
                    for (RenderDetectFrame dropped : bufferedFrames) {
                        removeRenderFrameFromBuffer(dropped);
                    }
                    bufferedFrames.clear();
                }
                bufferedFrames.add(renderDetectFrame);
            }
        }
    }

    /**
     * Called on the UI thread from onPageFinished; being synchronized with performCompareFrame
     * keeps bufferedFrames from changing during the loop.
     */
    private synchronized void flushBufferFrames() {
        for (final RenderDetectFrame rf : bufferedFrames) {
            renderWebFrame(rf);
        }
    }

    /**
     * startTimestamp is set when the UI-thread task runs, so totalCost measures from the hand-off
     * to the page until the web callback.
     */
    private void renderWebFrame(final RenderDetectFrame rf) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rf.startTimestamp = System.currentTimeMillis();

                if (setting.showWebView) {
                    jsInterface.showCanvas();
                }

                jsInterface.renderWebFrame(rf);
            }
        });
    }

    /**
     * Web页面画布命令执行完成callback
     */
    public RenderDetectFrame onWebFrameCallback(final String callbackId, final byte[] imgByte, final String base64data) {

        RenderDetectFrame renderDetectFrame = null;
        try {
            CLog.i("compare onWebFrameCallback");
            renderDetectFrame = canvasViewFrameBuffer.get(callbackId);
            if (renderDetectFrame != null) {
                renderDetectFrame.webPixels = imgByte;
                renderDetectFrame.webBase64 = base64data;

                long beginComparePixelTs = System.currentTimeMillis();

                // A copy of the native pixels is passed, so the comparison cannot alter the pixels
                // stored on the frame.
                float correlation = comparePixelsUseNCC(Arrays.copyOf(renderDetectFrame.nativePixels,
                        renderDetectFrame.nativePixels.length), imgByte,
                        renderDetectFrame.canvasWidth, renderDetectFrame.canvasHeight);
                renderDetectFrame.compareCost = System.currentTimeMillis() - beginComparePixelTs;
                renderDetectFrame.endTimestamp = System.currentTimeMillis();
                // Spans from the renderWebFrame hand-off to this callback, web rendering included.
                renderDetectFrame.totalCost = renderDetectFrame.endTimestamp - renderDetectFrame.startTimestamp;
                renderDetectFrame.correlation = correlation;
                renderDetectFrame.isCompareSuccess = true;
                if (renderDetectFrame.callback != null) {
                    renderDetectFrame.callback.onCompareResult(renderDetectFrame);
                }
                removeRenderFrameFromBuffer(renderDetectFrame);
            } else {
                CLog.i("compare fail:not find renderFrame" + callbackId);
            }
        } catch (Exception e) {
            CLog.w("GCanvas", e);
            renderDetectFrame = null;
        }
        return renderDetectFrame;
    }

    public WebView getWebView() {
        return webView;
    }

    public RenderDetectFrame getRenderDetectFrame(String id) {
        // Gives a frame only while it is registered, between prepareCompare and its completion or
        // cancellation.
        return canvasViewFrameBuffer.get(id);
    }

    //----------------------------start private 私有方法-----------------------------------

    private WebView webView;
    private List<RenderDetectFrame> bufferedFrames;
    /**
     * Written on the UI thread in onPageFinished and read by performCompareFrame on its caller's
     * thread, hence volatile.
     */
    private volatile boolean isWebPageFinished = false;
    private DetectJSInterface jsInterface;
    /**
     * frameId to frame, for frames prepared but not yet completed or cancelled.
     */
    private Map<String, RenderDetectFrame> canvasViewFrameBuffer;

    private RenderDetectorSetting setting;
    private Handler uiHandler;

    private synchronized void addRenderFrameToBuffer(RenderDetectFrame renderDetectFrame) {
        canvasViewFrameBuffer.put(renderDetectFrame.frameId, renderDetectFrame);
    }

    private synchronized void removeRenderFrameFromBuffer(RenderDetectFrame renderDetectFrame) {
        if (renderDetectFrame != null) {
            canvasViewFrameBuffer.remove(renderDetectFrame.frameId);
        }
    }

    private float comparePixelsUseNCC(byte[] nativePixels, byte[] webPixels, int width, int height) {
        return NCCPixelsCompare.compare(nativePixels, webPixels, width, height);
    }

    /**
     * For each non-empty id, fetches the session image, copies its bitmap bytes and encodes them
     * as PNG base64. An image over the limit in both dimensions is added with empty base64, which
     * later cancels the compare. Missing images and failed encodes are skipped, and each id has
     * its own try so one failure doesn't stop the rest.
     */
    private List<ToWebImageData> getFrameImageResources(String canvasSessionId, List<String> imageIds) {
        List<ToWebImageData> images = new ArrayList<>();
        if (imageIds != null && imageIds.size() > 0) {
            for (String imageId : imageIds) {
                if (!TextUtils.isEmpty(imageId)) {
                    try {
                        long start = System.currentTimeMillis();
                        CanvasImageResource imageResource = CanvasSessionResourceHelper.getImage(canvasSessionId, imageId, 1);
                        if (imageResource == null) {
                            CLog.i("get imageResource fail:" + imageId);
                        } else {
                            byte[] data = CanvasUtil.getBytesCopyFromBitmap(imageResource.getBitmap());
                            if (data == null) {
                                CLog.i("get imageResource bytes fail:" + imageId);
                            } else {
                                CLog.i("GImagePool getImageData totalCost=" + (System.currentTimeMillis() - start) + ",size=" + data.length);
                                int bitmapWidth = imageResource.getWidth();
                                int bitmapHeight = imageResource.getHeight();
                                if (bitmapWidth > setting.imageDimensionMax &&
                                        bitmapHeight > setting.imageDimensionMax) {
                                    // Skips the encoding cost; the empty base64 marks the entry
                                    // for rejection in performCompareFrame.
                                    images.add(new ToWebImageData(imageId, bitmapWidth, bitmapHeight, "", ToWebImageData.SOURCE_IMAGE));
                                    continue;
                                }
                                long beginEncode = System.currentTimeMillis();
                                final String base64 = Base64Util.encodeBase64Image(data, bitmapWidth, bitmapHeight, "png", 1.0f);
                                if (!TextUtils.isEmpty(base64)) {
                                    images.add(new ToWebImageData(imageId, bitmapWidth, bitmapHeight, base64, ToWebImageData.SOURCE_IMAGE));
                                    long endEncode = System.currentTimeMillis() - beginEncode;
                                    CLog.i(String.format("[RenderDetector]frameImageResources:id=%s,base64 len=%s, encode totalCost=%s, base64=%s", imageId, base64.length(), endEncode, endEncode));
                                } else {
                                    CLog.i("encode base64 fail:" + imageId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        CLog.w("GCanvas", e);
                    }
                }
            }
        }
        return images;
    }

    /**
     * Same steps as getFrameImageResources, but the pixels and size come from each sub-canvas in
     * the session and the entries are tagged SOURCE_CANVAS.
     */
    private List<ToWebImageData> getFrameDrawCanvasResources(String canvasSessionId, List<String> drawCanvasIds, String canvasIdPrefix) {
        List<ToWebImageData> images = new ArrayList<>();
        if (drawCanvasIds != null && drawCanvasIds.size() > 0) {
            CanvasQuery query = new CanvasQuery(canvasSessionId, "");
            for (String canvasId : drawCanvasIds) {
                if (!TextUtils.isEmpty(canvasId)) {
                    try {
                        query.setCanvasId(canvasIdPrefix, canvasId);
                        long start = System.currentTimeMillis();
                        byte[] imageData = CanvasSessionResourceHelper.getCanvasImageData(query);
                        if (imageData == null) {
                            CLog.i("GCanvas", "[RenderDetector]getCanvasImageData fail:" + canvasId);
                        } else {
                            CLog.i("GCanvas", "[RenderDetector]getCanvasImageData totalCost=" + (System.currentTimeMillis() - start) + ",size=" + imageData.length);
                            int bitmapWidth = CanvasSessionResourceHelper.getCanvasWidth(query);
                            int bitmapHeight = CanvasSessionResourceHelper.getCanvasHeight(query);
                            if (bitmapWidth > setting.imageDimensionMax &&
                                    bitmapHeight > setting.imageDimensionMax) {
                                images.add(new ToWebImageData(canvasId, bitmapWidth, bitmapHeight, "", ToWebImageData.SOURCE_CANVAS));
                                continue;
                            }
                            final String base64 = Base64Util.encodeBase64Image(imageData, bitmapWidth, bitmapHeight, "png", 1.0f);
                            if (!TextUtils.isEmpty(base64)) {
                                images.add(new ToWebImageData(canvasId, bitmapWidth, bitmapHeight, base64, ToWebImageData.SOURCE_CANVAS));
                            } else {
                                CLog.i("GCanvas", "encode base64 fail:" + canvasId);
                            }
                        }
                    } catch (Exception e) {
                        CLog.w("GCanvas", e);
                    }
                }
            }
        }
        return images;
    }

    private Pattern drawCanvasPattern;
    private Pattern imagePattern;

    /**
     * Gives distinct image ids in first-seen order; "d5,0,0;G5,1,1;d7,2,2" yields ["5","7"]. Each
     * match ends at a comma, so the next command is found only after a semicolon.
     */
    private List<String> parseImageIds(String canvasCommands) {
        List<String> imageIds = new ArrayList<>();
        Matcher matcher = imagePattern.matcher(canvasCommands);

        if (matcher.groupCount() >= 2) {
            while (matcher.find()) {
                String imageId = matcher.group(2);

                // The dedupe is a linear scan of the ids found so far.
                if (!TextUtils.isEmpty(imageId)) {
                    boolean isExist = false;
                    for (String existImageId : imageIds) {

                        if (TextUtils.equals(existImageId, imageId)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        imageIds.add(imageId);
                        CLog.i("GCanvas", "canvasCommand drawImage:" + imageId);
                    }
                }
            }
        }

        return imageIds;
    }

    /**
     * Gives distinct R ids in first-seen order. The id is any text up to the first comma, so
     * "Rab,1;R3,2" yields ["ab","3"].
     */
    private List<String> parseDrawCanvasIds(String canvasCommands) {
        List<String> drawCanvasIds = new ArrayList<>();
        Matcher matcher = drawCanvasPattern.matcher(canvasCommands);

        if (matcher.groupCount() >= 2) {
            while (matcher.find()) {
                String drawCanvasId = matcher.group(2);
                if (!TextUtils.isEmpty(drawCanvasId)) {
                    boolean isExist = false;
                    for (String existDrawCanvasId : drawCanvasIds) {

                        if (TextUtils.equals(existDrawCanvasId, drawCanvasId)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        drawCanvasIds.add(drawCanvasId);
                    }
                }
            }
        }

        return drawCanvasIds;
    }

    /**
     * On the main thread the task runs at once, before this method returns; from other threads it
     * is posted and runs later.
     */
    private void runOnUiThread(Runnable callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            callback.run();
        } else {
            uiHandler.post(callback);
        }
    }

    /**
     * Called from onWebFrameCallback, on that caller's thread, only for frames still registered
     * when the web result arrives.
     */
    public interface Callback {
        void onCompareResult(RenderDetectFrame renderDetectFrame);
    }

}
