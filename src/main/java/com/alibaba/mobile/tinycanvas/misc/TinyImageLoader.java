/*
 * Loads a batch of images and reports all of them together once every path has completed. Each
 * path is first looked up in TinyImageCache when caching is enabled; otherwise the registered
 * TinyImagePlugin loads it. Every per-image completion, cache hit or not, is routed through
 * scheduleRunCallback onto the handler's thread, so the shared pending-path list and results list
 * are changed on that thread. When the last path finishes, the successful results are stored into
 * the cache, then handed to the caller.
 */
package com.alibaba.mobile.tinycanvas.misc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadParams;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult;
import com.alibaba.mobile.tinycanvas.plugin.TinyImagePlugin;
import com.alibaba.mobile.tinycanvas.plugin.TinyPluginManager;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.mobile.tinycanvas.util.TinyTraceUtil;

import java.util.ArrayList;
import java.util.List;

public class TinyImageLoader {
    /**
     * Thread on which per-image completions and the final batch callback run.
     */
    private Handler scheduleHandler;
    private boolean isCube;
    private String traceAppId;
    private String traceDomId;
    private boolean enableCache;

    public TinyImageLoader(TinyImageLoaderParams params) {
        init(params);
    }

    /**
     * With no handler in the params, callbacks go to the main looper.
     */
    private void init(TinyImageLoaderParams params) {
        scheduleHandler = params.threadHandler;
        if (scheduleHandler == null) {
            scheduleHandler = new Handler(Looper.getMainLooper());
        }
        isCube = params.cube;
        traceAppId = params.traceAppId;
        traceDomId = params.traceDomId;
        enableCache = params.enableCache;
    }
    
    public TinyImageCacheData getLocal(String sessionId, Object idOrPath) {
        return TinyImageCache.getInstance().get(sessionId, idOrPath);
    }

    /**
     * Runs inline when already on the handler's looper, otherwise posts, so a caller on that
     * thread gets the callback before this returns.
     */
    private void scheduleRunCallback(Runnable runnable) {
        if (scheduleHandler.getLooper() != Looper.myLooper()) {
            scheduleHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public interface ImageBatchLoadCallback {
        public void onLoadComplete(List<TinyImageLoadResult> results);
    }

    /**
     * The callback receives only successful results, in completion order, not path order. With an
     * empty path list no load starts and the callback is not invoked.
     */
    public void batchLoadImage(final TinyImageBatchLoadParams params, final ImageBatchLoadCallback callback) {
        final List<TinyImageLoadResult> imageLoadResults = new ArrayList<TinyImageLoadResult>();

        final String sessionId = params.sessionId;
        List<String> paths = params.paths;
        
        final List<String> toLoadImages = new ArrayList<String>();
        toLoadImages.addAll(paths);
        // Cache storing runs before the caller's callback, so the caller sees the ids that put
        // assigned.
        final Runnable finalCb = new Runnable() {
            @Override
            public void run() {
                if (enableCache) {
                    TinyImageCache.getInstance().put(sessionId, imageLoadResults);
                }
                callback.onLoadComplete(imageLoadResults);
            }
        };

        TinyImagePlugin.ImageLoadCallback loadCallback = new TinyImagePlugin.ImageLoadCallback() {
            @Override
            public void onLoadComplete(TinyImageLoadResult finalResult) {
                if (finalResult.success) {
                    imageLoadResults.add(finalResult);
                }
                checkImagesLoadFinished(finalResult.path, toLoadImages, finalCb);
            }
        };
        
        TinyImageLoadParams mLoadParams = new TinyImageLoadParams();
        mLoadParams.sessionId = params.sessionId;
        mLoadParams.extParams = params.extParams;
        for (int i = 0; i < paths.size(); i++) {
            mLoadParams.path = paths.get(i);
            loadImage(mLoadParams, loadCallback);
        }
    }

    /**
     * Removes one occurrence of the finished path, so duplicated paths each need their own
     * completion. With [a, b], finishing a leaves [b], and finishing b empties the list and fires
     * the batch callback.
     */
    private void checkImagesLoadFinished(String key, List<String> paths, Runnable runnable) {
        paths.remove(key);
        if (paths.size() <= 0) {
            runnable.run();
        }
    }

    private void loadImage(TinyImageLoadParams params, final TinyImagePlugin.ImageLoadCallback callback) {
        final String sessionId = params.sessionId;
        final String path = params.path;

        // Data URIs longer than 50 characters are cut to their first 50 for logging, and other
        // paths are logged whole.
        String logPath = "";
        if (!TextUtils.isEmpty(path)) {
            logPath = path.startsWith("data:") && path.length() > 50 ? path.substring(0, 50) : path;
        }
        TinyLogUtils.i("loadImage: " + logPath);
        TinyImageCacheData data = null;
        if (enableCache) {
            data = getLocal(sessionId, path);
        }
        if (data != null) {
            TinyLogUtils.i("loadImage cachehit: " + logPath);
            // Cache hits also call back through scheduleRunCallback.
            final TinyImageCacheData cachedData = data;
            // This keeps completions on the handler's thread, which the unsynchronized lists in
            // batchLoadImage rely on.
            scheduleRunCallback(new Runnable() {
                @Override
                public void run() {
                    callback.onLoadComplete(new TinyImageLoadResult(path, cachedData));
                }
            });
        } else {
            TinyImagePlugin.ImageLoadCallback extCallback = new TinyImagePlugin.ImageLoadCallback() {
                @Override
                public void onLoadComplete(final TinyImageLoadResult result) {
                    scheduleRunCallback(new Runnable() {
                        @Override
                        public void run() {
                            // Failures are traced with the loader's app and dom ids before the
                            // batch sees the result.
                            if (!result.success) {
                                traceImageLoadFail(path);
                            }
                            callback.onLoadComplete(result);
                        }
                    });
                }
            };
            TinyPluginManager.getInstance().getImagePlugin().loadImage(params, extCallback);
        }
    }
    
    private void traceImageLoadFail(String path) {
        TinyTraceUtil.traceEventImageLoadFail(traceAppId, traceDomId, path, isCube);
    }
}
