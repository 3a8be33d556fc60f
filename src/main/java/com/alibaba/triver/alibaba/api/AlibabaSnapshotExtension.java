/*
 * Handles the snapshot bridge action. It grabs a bitmap from the page's render and saves it
 * through RenderUtils. It then answers with a success flag plus, depending on dataType, nothing,
 * the saved file path, or a Base64 string of the capture. An unsupported range, a failed capture
 * and a failed save each answer differently.
 */
package com.alibaba.triver.alibaba.api;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.triver_render.utils.RenderUtils;

import java.io.ByteArrayOutputStream;

public class AlibabaSnapshotExtension implements BridgeExtension {

    private static final String TAG = "AlibabaSnapshotExtension";

    /**
     * This one code covers both an empty saved path and an exception while saving or encoding.
     */
    private static final int ERROR_CODE_SAVE_FILE_ERROR = 11;

    @ActionFilter
    public void snapshot(@BindingParam(value = "range", stringDefault = "screen") String range,
                         @BindingParam(value = "saveToGallery", booleanDefault = true) boolean saveToGallery,
                         @BindingParam(value = "dataType", stringDefault = "none") String dataType,
                         @BindingParam(value = "imageFormat", stringDefault = "jpg") String imageFormat,
                         @BindingParam(value = "quality", intDefault = 75) int quality,
                         @BindingParam(value = "maxWidth") int maxWidth,
                         @BindingParam(value = "maxHeight") int maxHeight,
                         @BindingNode(Page.class) Page page,
                         @BindingCallback BridgeCallback callback) {
        // The comparison is case-sensitive, so "Document" passes on and is handled below as a
        // non-screen range.
        if (range.equals("document")) {
            // not support scroll capture currently
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
        else {
            Render render = page.getRender();
            JSONObject resultData = new JSONObject();

            Bitmap capture;
            // "screen" in any case requests capture mode 2; every other range requests mode 0.
            if ("screen".equalsIgnoreCase(range)) {
                capture = render.getCapture(2);
            }
            else {
                capture = render.getCapture(0);
            }
            // 截屏失败
            if (capture == null) {
                // A failed capture is answered as an ordinary JSON response with success false,
                // not as a bridge error.
                resultData.put("success", false);
                resultData.put("msg", "截屏失败");
                callback.sendJSONResponse(resultData);
                return;
            }

            try {
                // The last argument is true only when both limits are positive; for example,
                // maxWidth 300 with maxHeight 0 gives false.
                String imagePath = RenderUtils.saveBitmap(capture, page.getPageContext().getActivity(), saveToGallery, quality, maxWidth, maxHeight, imageFormat, maxWidth > 0 && maxHeight > 0);
                if (TextUtils.isEmpty(imagePath)) {
                    callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
                }
                else {
                    if ("none".equalsIgnoreCase(dataType)) {
                        resultData.put("success", true);
                    }
                    else if ("dataURL".equalsIgnoreCase(dataType)) {
                        //使用base64
                        String picStr = drawableToString(capture, "jpg".equalsIgnoreCase(imageFormat) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, quality);
                        resultData.put("success", true);
                        resultData.put("fileUrl", picStr);
                    }
                    else {
                        // Any dataType other than "none" or "dataURL" returns the saved image path
                        // as fileUrl.
                        resultData.put("success", true);
                        resultData.put("fileUrl", imagePath);
                    }
                    callback.sendJSONResponse(resultData);
                }
            }
            catch (Exception e) {
                RVLogger.e(TAG, "snapshot.saveBitmap exception:", e);
                callback.sendBridgeResponse(BridgeResponse.newError(ERROR_CODE_SAVE_FILE_ERROR, "图片文件保存失败"));
            }

        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Compresses the bitmap into memory at the given quality and returns its Base64 text. With
     * Base64.DEFAULT the output is wrapped with line breaks, and no data-URL prefix is added.
     */
    private String drawableToString(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        String resultStr = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, baos);
        byte[] imageBytes = baos.toByteArray();

        //使用base64
        byte[] base64Data = Base64.encode(imageBytes, Base64.DEFAULT);
        resultStr = new String(base64Data);
        return resultStr;
    }

}
