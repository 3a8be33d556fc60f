// Stand-in for the camera-view library's CameraViewImpl: the callbacks a camera view answers a picture and
// each preview frame through.
package com.alibaba.triver.embed.camera.base;

public abstract class CameraViewImpl {

    public interface TakePictureCallback {
        void onPictureTaken(byte[] data);

        void onPictureError(int code, String msg);
    }

    public interface PreviewCallback {
        /**
         * One preview frame: its bytes (NV21), image format, width, height, camera id, display degree, and
         * whether it is mirrored (front camera).
         */
        void onPreviewFrame(byte[] data, int format, int width, int height, int cameraId, int degree, boolean mirrored);
    }
}
