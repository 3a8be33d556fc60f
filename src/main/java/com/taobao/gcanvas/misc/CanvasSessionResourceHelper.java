/*
 * Static bridge to a native per-session store of images and canvases, each addressed by a session
 * id plus an image or canvas id. Canvas queries take both ids from a CanvasQuery and pass them to
 * native code. Image operations first reject an empty id with TextUtils.isEmpty and return false
 * or null without a native call. getImage uses its mode flag to choose between a size-only
 * resource and one holding a bitmap that native code fills in. The batch put and remove methods
 * loop over the single-item versions and drop each per-item result.
 */
package com.taobao.gcanvas.misc;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

public class CanvasSessionResourceHelper {
    /**
     * Mode flags for getImage; any other value makes getImage return null even when the image
     * exists.
     */
    public static final int GET_IMAGE_SIZE = 0;
    public static final int GET_IMAGE_BITMAP = 1;

    public static String getCanvasViewFrameToken(CanvasQuery query) {
        return nQueryCanvasFrameToken(query.sessionId, query.canvasId);
    }

    public static byte[] getCanvasImageData(CanvasQuery query) {
        // The active check comes first, so an inactive canvas yields null and its image data is
        // never queried.
        return !nQueryCanvasActive(query.sessionId, query.canvasId) ? null : nQueryCanvasGetImageData(query.sessionId,
                query.canvasId);
    }

    public static int getCanvasWidth(CanvasQuery query) {
        return nQueryCanvasWidth(query.sessionId, query.canvasId);
    }

    public static int getCanvasHeight(CanvasQuery query) {
        return nQueryCanvasHeight(query.sessionId, query.canvasId);
    }

    public static boolean isCanvasValid(CanvasQuery query) {
        return nQueryCanvasActive(query.sessionId, query.canvasId);
    }

    public static boolean hasImage(String sessionId, String imageId) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(imageId)) {
            return false;
        }

        return nHasImage(sessionId, imageId);
    }

    public static CanvasImageResource getImage(String sessionId, String imageId, int modeFlag) {
        CanvasImageResource image = null;
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(imageId)) {
            return image;
        }

        // A negative width or height from native code counts as no image, and null is returned.
        int width = nGetImageWidth(sessionId, imageId);
        int height = nGetImageHeight(sessionId, imageId);
        if (width >= 0 && height >= 0) {
            if (modeFlag == GET_IMAGE_SIZE) {
                image = new CanvasImageResource(imageId, width, height);
            } else if (modeFlag == GET_IMAGE_BITMAP) {
                // The bitmap is sized from the queried dimensions, e.g. 64 by 32 gives a 64x32
                // ARGB_8888 bitmap, and is then handed to nGetImageBitmap to be written into.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                nGetImageBitmap(sessionId, imageId, bitmap);
                image = new CanvasImageResource(imageId, bitmap);
            }
        }
        return image;
    }

    public static boolean putImage(String sessionId, CanvasImageResource image) {
        // image itself must be non-null, since getId is called on it. Only empty ids are rejected;
        // the bitmap and size go to native code as the resource holds them.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(image.getId())) {
            return false;
        }

        return nPutImage(sessionId, image.getId(), image.getBitmap(), image.getWidth(), image.getHeight());
    }

    /**
     * Each putImage result is discarded, so the caller can't tell which images were stored. A null
     * list throws from the for-each.
     */
    public static void putImages(String sessionId, List<CanvasImageResource> images) {
        for (CanvasImageResource image : images) {
            putImage(sessionId, image);
        }
    }

    public static boolean removeImage(String sessionId, String imageId) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(imageId)) {
            return false;
        }

        return nRemoveImage(sessionId, imageId);
    }

    /**
     * Same pattern as putImages: per-id results are dropped, and an empty or null id is skipped
     * because removeImage returns false for it.
     */
    public static void removeImages(String sessionId, List<String> imageIds) {
        for (String imageId : imageIds) {
            removeImage(sessionId, imageId);
        }
    }

    private static native boolean nHasImage(String session_id, String image_id);

    private static native int nGetImageWidth(String session_id, String image_id);

    private static native int nGetImageHeight(String session_id, String image_id);

    private static native boolean nGetImageBitmap(String sessionId, String imageId, Bitmap bitmap);

    private static native boolean nPutImage(String sessionId, String imageId, Bitmap bitmap, int width, int height);

    private static native boolean nRemoveImage(String sessionId, String imageId);

    /**
     * get canvas image data
     */
    private static native byte[] nQueryCanvasGetImageData(String session_id, String canvas_id);

    /**
     * get canvas width
     */
    private static native int nQueryCanvasWidth(String session_id, String canvas_id);

    /**
     * get canvas height
     */
    private static native int nQueryCanvasHeight(String session_id, String canvas_id);

    /**
     * check canvas valid
     */
    private static native boolean nQueryCanvasActive(String session_id, String canvas_id);

    /**
     * get view frame token
     */
    private static native String nQueryCanvasFrameToken(String session_id, String canvas_id);

}
