/*
 * Starts the camera preview on a SurfaceView holder. The work runs on the inherited work handler's
 * thread instead of the caller's.
 */
package com.taobao.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 预览输出到 SurfaceView 的相机线程
 */
public class SurfacePreviewCameraThread extends CameraThread {

    public SurfacePreviewCameraThread(Context context) {
        super(context);
    }

    public void startPreview(final SurfaceHolder holder) {
        // Wrapped in RunnableEx so that any throwable that reaches run goes to onError, which
        // prints it, instead of escaping on the handler thread.
        mWorkHandler.post(new RunnableEx() {
            @Override
            public void runSafe() {
                Camera camera = getCamera();
                // If the camera is not open by the time the task runs, this logs and returns
                // without a preview.
                if (camera == null) {
                    Log.e("scan_camera", "SurfacePreviewCameraThread startPreview: camera not opened");
                    return;
                }
                try {
                    // The display must be set before startPreview; if setting it throws an
                    // IOException, the trace is printed and the preview is not started.
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
