/*
 * Ties the shared camera to this surface's lifecycle: creation opens it at 30 fps, each size
 * change starts the preview on the holder, and destruction releases it.
 */
package com.lanvevio.android.view.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView
    extends SurfaceView
    implements SurfaceHolder.Callback {

  private static final String tag = CameraSurfaceView.class.getSimpleName();

  private SurfaceHolder holder;
  public boolean ready;

  public CameraSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHolder();
  }

  public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initHolder();
  }

  private void initHolder() {
        /* 得到holder */
    holder = getHolder();
    holder.addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // openCamera throws if a camera is still open, so a new surface works only after the previous
    // one was destroyed.
    CameraController.openCamera(30, getContext());
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // This can run several times per surface; each run binds the holder again and restarts the
    // preview.
    CameraController.startPreview(holder);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

    CameraController.releaseCamera();
  }
}
