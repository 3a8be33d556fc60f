/*
 * Uploads a list of images one at a time. For each entry it re-encodes the source file into a
 * cache copy, posts that copy as a multipart request on a shared Volley queue, records the server
 * path it gets back, and starts the next entry from inside the response callback. Progress is held
 * in the instance fields uploadIndex and uploadedPaths, so one uploader should run only one batch
 * at a time. The callback must be set before uploadImages is called, because the batch ends by
 * calling onSuccess or onFailure on it.
 */
package com.lanvevio.android.util;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.http.Httper;
import com.lanvevio.android.view.cropimage.BitmapUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageUploader {
    /**
     * Both URLs are computed once, when the class is first loaded, so a server domain changed
     * later in GlobalSetting is not reflected here.
     */
    public static final String uploadCidPhotoUrl = (GlobalSetting.getInstance().getServerDomainWithPrefix() + GlobalSetting.getInstance().getServerMethod() + "/customer/upLoadCidPhoto");
    public static final String uploadFileUrl = (GlobalSetting.getInstance().getServerDomainWithPrefix() + GlobalSetting.getInstance().getServerMethod() + "/customer/uploadFile/v3");
    public UploadCallback callback;
    public File croppedFile = null;
    public File originalFile = null;
    FileUploadRequest request;
    /**
     * Position of the next image to send in the current list; it moves forward both on cache hits
     * and on successful responses.
     */
    int uploadIndex = 0;
    /**
     * Maps a local source path to the server path returned for it. It is never cleared, so later
     * batches and repeated paths within one list reuse earlier results without another request.
     */
    public Map<String, String> uploadedPaths = new HashMap();

    public interface UploadCallback {
        void onFailure();

        void onSuccess();
    }

    public File getCroppedFile() {
        return this.croppedFile;
    }

    public Map<String, String> getUploadedPaths() {
        return this.uploadedPaths;
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void resetIndex() {
        this.uploadIndex = 0;
    }

    public boolean isUploaded(String imgPath) {
        return this.uploadedPaths.containsKey(imgPath);
    }

    /**
     * The copy is written to the cache directory under the source's bare file name, so two sources
     * with the same name in different folders share one cache file.
     */
    public void cropImage(String srcPath, int maxSize, Context context) {
        this.originalFile = new File(srcPath);
        this.croppedFile = new File(StoragePaths.cacheDir + this.originalFile.getName());
        BitmapUtil.saveBitmap(this.croppedFile, BitmapUtil.decodeBitmap(this.originalFile.getAbsolutePath(), context, 0, 0), maxSize);
    }

    /**
     * Only valid after cropImage has run, since croppedFile starts out null.
     */
    public void deleteCroppedFile() {
        if (this.croppedFile.exists()) {
            this.croppedFile.delete();
        }
    }

    /**
     * Resets only the index; paths uploaded in earlier batches stay cached.
     */
    public void uploadImages(final List<ImageInfo> images, final Context context) {
        resetIndex();
        uploadNext(images, context);
    }

    public void uploadImages(final List<ImageInfo> images, final ImageInfo imageRequire, final Context context) {
        resetIndex();
        uploadNext(images, imageRequire, context);
    }

    private void uploadNext(final List<ImageInfo> images, final Context context) {
        // An empty or null list reports failure rather than success.
        if (images == null || images.size() == 0) {
            this.callback.onFailure();
            return;
        }
        final ImageInfo image = images.get(this.uploadIndex);
        Map<String, String> params = ApiActions.ApiApp_getUploadFileCommonParams();
        // A cached path is filled in and skipped through a direct recursive call, so a long run of
        // cached images nests one call per image.
        if (isUploaded(image.imagePath)) {
            image.uploadImg = getUploadedPaths().get(image.imagePath);
            this.uploadIndex++;
            if (this.uploadIndex == images.size()) {
                this.callback.onSuccess();
                return;
            } else {
                uploadNext(images, context);
                return;
            }
        }
        try {
            // This overload passes a maxSize of 0 to the re-encoding step.
            cropImage(image.imagePath, 0, context);
        } catch (Exception ex) {
            ex.printStackTrace();
            deleteCroppedFile();
            this.callback.onFailure();
            return;
        }
        this.request = new FileUploadRequest(uploadFileUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // optInt returns 0 when the key is absent, so a response with no errorNum is
                    // also treated as success.
                    if (json.optInt("errorNum") == 0) {
                        ImageUploader.this.uploadIndex = ImageUploader.this.uploadIndex + 1;
                        // optString yields an empty string when savePath is missing, and that
                        // empty value is still cached and assigned.
                        String savePath = json.optString("savePath");
                        ImageUploader.this.getUploadedPaths().put(image.imagePath, savePath);
                        image.uploadImg = savePath;
                        ImageUploader.this.deleteCroppedFile();
                        // For a list of 3, the third success raises the index to 3, which equals
                        // the size, so onSuccess fires instead of another upload.
                        if (ImageUploader.this.uploadIndex == images.size()) {
                            ImageUploader.this.callback.onSuccess();
                            return;
                        } else {
                            ImageUploader.this.uploadNext(images, context);
                            return;
                        }
                    }
                    // A nonzero errorNum stops the batch here without advancing the index, so the
                    // remaining images are never sent.
                    ImageUploader.this.deleteCroppedFile();
                    ImageUploader.this.callback.onFailure();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ImageUploader.this.deleteCroppedFile();
                    ImageUploader.this.callback.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error reports failure first and deletes the cache copy afterwards.
                ImageUploader.this.callback.onFailure();
                ImageUploader.this.deleteCroppedFile();
            }
        }, getCroppedFile(), params);
        Httper.getInstance12().multiRequestQueue.add(this.request);
    }

    /**
     * Same flow as the two-argument version, except that the size limit comes from imageRequire
     * and the saved path is read from a different response key.
     */
    private void uploadNext(final List<ImageInfo> images, final ImageInfo imageRequire, final Context context) {
        if (images == null || images.size() == 0) {
            this.callback.onFailure();
            return;
        }
        final ImageInfo image = images.get(this.uploadIndex);
        Map<String, String> params = ApiActions.ApiApp_getUploadFileCommonParams();
        if (isUploaded(image.imagePath)) {
            image.uploadImg = getUploadedPaths().get(image.imagePath);
            this.uploadIndex++;
            if (this.uploadIndex == images.size()) {
                this.callback.onSuccess();
                return;
            } else {
                uploadNext(images, imageRequire, context);
                return;
            }
        }
        int maxSize = 0;
        try {
            if (imageRequire != null) {
                // A value that fails to parse throws here and lands in the catch block, which ends
                // the batch with onFailure.
                maxSize = Integer.valueOf(imageRequire.maxfilesize).intValue();
            }
            cropImage(image.imagePath, maxSize, context);
        } catch (Exception ex) {
            ex.printStackTrace();
            this.callback.onFailure();
            deleteCroppedFile();
            return;
        }
        // Unlike the other overload, this request is held only in a local variable and is not
        // stored in the request field.
        FileUploadRequest uploadRequest = new FileUploadRequest(uploadFileUrl, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String jsonStr) {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.optInt("errorNum") == 0) {
                        ImageUploader.this.uploadIndex = ImageUploader.this.uploadIndex + 1;
                        // This variant takes allSavePath from the response, not savePath.
                        String savePath = json.optString("allSavePath");
                        ImageUploader.this.getUploadedPaths().put(image.imagePath, savePath);
                        image.uploadImg = savePath;
                        ImageUploader.this.deleteCroppedFile();
                        if (ImageUploader.this.uploadIndex == images.size()) {
                            ImageUploader.this.callback.onSuccess();
                            return;
                        } else {
                            ImageUploader.this.uploadNext(images, imageRequire, context);
                            return;
                        }
                    }
                    // Any nonzero errorNum ends the batch with the current index unchanged.
                    ImageUploader.this.deleteCroppedFile();
                    ImageUploader.this.callback.onFailure();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ImageUploader.this.deleteCroppedFile();
                    ImageUploader.this.callback.onFailure();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ImageUploader.this.callback.onFailure();
                ImageUploader.this.deleteCroppedFile();
            }
        }, getCroppedFile(), params);
        // Only one request is queued at a time; the next one is queued from the success callback.
        Httper.getInstance12().multiRequestQueue.add(uploadRequest);
    }
}
