/*
 * Loads images for a tiny canvas and writes canvas-produced bytes to temporary files under the
 * app's install path. Both public entry points first resolve a Page: loadImage tries the
 * "h5pageReference" entry of its ext params and then the canvas session's "H5_PAGE_REF" data,
 * while saveToTempFilePath uses only the session. Image paths are routed by prefix to a Phenix
 * file load, a network load, or a local package/file lookup. Each loader reports back through
 * ImageLoadCallback.onLoadComplete, and failures go through triggerLoadImageFail.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.H5FileUtil;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadParams;
import com.alibaba.mobile.tinycanvas.plugin.TinyImageLoadResult;
import com.alibaba.mobile.tinycanvas.plugin.TinyImagePlugin;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSession;
import com.alibaba.mobile.tinycanvas.session.TinyCanvasSessionManager;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.triver_render.utils.ResourceUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;

public class ImagePluginImpl implements TinyImagePlugin {
    /**
     * Paths with this prefix are local resources despite the https scheme, so they are read from
     * disk rather than the network.
     */
    private final String TINY_RESOURCE = "https://resource";

    private final String TMP_FILE_FOLDER = "gcanvas";
    /**
     * Reported under the "error" key when writing the temp file fails.
     */
    public final int WRITE_TO_FILE_FAIL = 13;

    @Override
    public void saveToTempFilePath(Map<String, Object> params, ImageSaveCallback imageSaveCallback) {
        byte[] bytes = (byte[]) params.get("bytes");
        // The file name is the current time in milliseconds plus ".img", so two saves in the same
        // millisecond map to the same file.
        final String tempFileName = String.valueOf(System.currentTimeMillis());
        String pageRef = (String) params.get("sessionId");

        // When no page is found, the method returns without calling imageSaveCallback at all.
        Page page = getPageRefFromTinySession(pageRef);
        if (page == null) {
            TinyLogUtils.e("saveToTempFilePath page is null");
            return;
        }

        AppModel appModel = page.getApp().getData(AppModel.class);
        String installPath = RVProxy.get(RVResourceManager.class).getInstallPath(appModel);

        File file = new File(installPath, TMP_FILE_FOLDER);
        // mkdir creates only the last folder, so the install directory itself must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        File targetFile = new File(file, tempFileName + ".img");
        // The ap-style URL is derived from the target path before the write and is returned only
        // if the copy succeeds.
        String path = FileUtils.filePathToApUrl(targetFile.getPath(), "image");
        boolean success = H5FileUtil.copyToFile(new ByteArrayInputStream(bytes), targetFile);

        if (success) {
            JSONObject result = new JSONObject();
            result.put("apFilePath", path);
            // A relative path such as "gcanvas/<millis>.img" is returned alongside the ap URL.
            result.put("tempFilePath", TMP_FILE_FOLDER + "/" + targetFile.getName());
            imageSaveCallback.onSaveComplete(result);
        } else {
            JSONObject result = new JSONObject();
            // Success and failure use the same onSaveComplete call, so the caller tells them apart
            // by whether "error" or "apFilePath" is present.
            result.put("error", WRITE_TO_FILE_FAIL);
            imageSaveCallback.onSaveComplete(result);
        }
    }

    @Override
    public void loadImage(TinyImageLoadParams params, ImageLoadCallback imageLoadCallback) {
        TinyLogUtils.i(String.format("ImagePluginImpl loadImage:path=%s,session=%s,extParam=%s", params.path, params.sessionId, params.extParams));
        final String path = params.path;
        Page page = null;
        Map<String, Object> extParams = params.extParams;
        // A page passed explicitly in ext params takes priority over the session lookup.
        if (extParams != null && extParams.containsKey("h5pageReference")) {
            page = (Page) extParams.get("h5pageReference");
        } else {
            TinyLogUtils.e("extParams don't contains h5page");
        }
        if (page == null) {
            TinyLogUtils.i("ImagePluginImpl loadImage:the session id " + params.sessionId);
            page = getPageRefFromTinySession(params.sessionId);
            if (page == null) {
                TinyLogUtils.e("ImagePluginImpl loadImage:page is null ");
                return;
            }
        }

        // Unlike the other branches, this one tolerates a null callback and reports a result built
        // with an empty path.
        if (TextUtils.isEmpty(path)) {

            TinyLogUtils.i("ImagePluginImpl loadImage fail:path is empty");
            if (imageLoadCallback != null) {
                TinyImageLoadResult result = new TinyImageLoadResult("");
                imageLoadCallback.onLoadComplete(result);
            }
            return;
        }

        loadImage(page, path, imageLoadCallback);
    }

    private void loadImage(Page page, final String path, final ImageLoadCallback imageLoadCallback) {
        if (path.startsWith("apml")) {
            loadAPFile(path, imageLoadCallback);
            //1.图片是cdn url，必须处理
        } else if (path.indexOf("http://") == 0 || path.indexOf("https://") == 0 || path.indexOf("data:") == 0) {
            if (path.indexOf("https://resource") == 0) {
                loadTinyImage(page, path, imageLoadCallback);
            } else {
                loadImageFromCDN(page, path, imageLoadCallback);
            }
        } else {
            // Anything without a recognised prefix, such as a relative package path, is looked up
            // inside the app's own resources.
            loadTinyImage(page, path, imageLoadCallback);
        }
    }

    /**
     * 从cdn获取图片
     *
     * @param page
     * @param path
     * @param imageLoadCallback
     */
    private void loadImageFromCDN(Page page, final String path, final ImageLoadCallback imageLoadCallback) {
        // The result arrives asynchronously through ResourceUtils; a null bitmap is reported as a
        // failure.
        ResourceUtils.loadImage(page.getApp(), path, new ResourceUtils.ImageCallback() {
            @Override
            public void onFinish(Bitmap bitmap) {
                if (bitmap != null) {
                    TinyImageLoadResult result = new TinyImageLoadResult(path, bitmap);
                    imageLoadCallback.onLoadComplete(result);
                } else {
                    triggerLoadImageFail(path, imageLoadCallback);
                }
            }
        });
    }

    /**
     * 2.图片是本地前缀资源，优先加载本地图片
     *
     * @param page
     * @param path
     * @param imageLoadCallback
     */
    private void loadTinyImage(Page page, final String path, final ImageLoadCallback imageLoadCallback) {
        Bitmap bitmap = null;
        // Resource URLs are mapped to a file path and decoded only if that file exists; decoding
        // happens synchronously on the calling thread.
        if (path.indexOf(TINY_RESOURCE) == 0) {
            String localPath = FileUtils.apUrlToFilePath(path);
            File file = new File(localPath);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(localPath);
            }
        } else {
            // Non-URL paths are resolved against the app package by ResourceUtils.
            bitmap = ResourceUtils.getInternalBitmap(page.getApp(), path);
        }
        if (bitmap != null) {
            TinyImageLoadResult result = new TinyImageLoadResult(path, bitmap);
            imageLoadCallback.onLoadComplete(result);
        } else {
            triggerLoadImageFail(path, imageLoadCallback);
        }
    }

    private void triggerLoadImageFail(String path, final ImageLoadCallback imageLoadCallback) {
        // The failure result carries only the path, with success set to false explicitly.
        TinyImageLoadResult result = new TinyImageLoadResult(path);
        result.success = false;
        imageLoadCallback.onLoadComplete(result);
    }

    private void loadAPFile(final String path, final ImageLoadCallback imageLoadCallback) {
        // The ap URL is turned into a file path before Phenix fetches it.
        String filePath = FileUtils.apUrlToFilePath(path);
        Phenix.instance().load(filePath).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                // A missing drawable or an intermediate event is reported as a failure, just like
                // a null bitmap.
                if (null != succPhenixEvent.getDrawable() && !succPhenixEvent.isIntermediate()) {
                    Bitmap bitmap = succPhenixEvent.getDrawable().getBitmap();
                    if (bitmap != null) {
                        TinyImageLoadResult result = new TinyImageLoadResult(path, bitmap);
                        imageLoadCallback.onLoadComplete(result);
                    } else {
                        triggerLoadImageFail(path, imageLoadCallback);
                    }
                } else {
                    triggerLoadImageFail(path, imageLoadCallback);
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                triggerLoadImageFail(path, imageLoadCallback);
                return false;
            }
        }).fetch();
    }

    /**
     * Returns null when there is no session for the id or its session data has no "H5_PAGE_REF"
     * entry.
     */
    private Page getPageRefFromTinySession(String sessionId) {
        Page page = null;
        TinyCanvasSession session = TinyCanvasSessionManager.getInstance().getCanvasSession(sessionId);
        if (session != null) {
            Map<String, Object> extParams = session.getSessionData();
            if (extParams.containsKey("H5_PAGE_REF")) {
                page = (Page) extParams.get("H5_PAGE_REF");
            }
        }
        return page;
    }

}
