/*
 * Keeps one opened camera in static state, so all callers share it, and sets it up for preview and
 * capture. openCamera must run first: it opens the default camera, fixes a frame rate, sets focus
 * and recording hint, and picks the supported preview and picture sizes closest to 1920x1080.
 * startPreview then binds the camera to a surface, and releaseCamera frees it so openCamera can
 * run again. The rotation found by calculateDisplayOrientation is stored and applied only by the
 * next openCamera.
 */
package com.lanvevio.android.view.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helper that owns the single opened camera and its preview.
 */
public class CameraController {

  /**
   * Null means no camera is open; openCamera throws when it is set, and releaseCamera resets it to
   * null.
   */
  private static Camera camera;

  private static int cameraId = 0;
  /**
   * Default 0; written by calculateDisplayOrientation and read only inside openCamera.
   */
  private static int displayOrientation = 0;

  /** targeting fps of the capture session. */
  private static int fps;

  /***
   * setup important parameters of android-Camera.
   * @param fps fps this camera will offer.
   */
  public static void openCamera(int fps, Context context) {
    if (camera != null) {
      throw new RuntimeException("camera already initialized!");
    }
    if (camera == null) {
      camera = Camera.open();
      cameraId = 0;
    }
    if (camera == null) {
      throw new RuntimeException("Unable to open camera");
    }
    Camera.Parameters parameters = camera.getParameters();
    // The camera API gives frame-rate ranges in thousandths of a frame per second, so 30 becomes
    // 30000, and the stored fps keeps those units.
    CameraController.fps = chooseFps(parameters, fps * 1000);
    parameters.setRecordingHint(true);
    parameters.setFocusMode(android.hardware.Camera.Parameters.
            FOCUS_MODE_CONTINUOUS_PICTURE);
    camera.setParameters(parameters);
    // 设置相机预览图和图片大小
    setPreviewSize(camera, 1920, 1080);
    setPictureSize(camera, 1920, 1080);
    camera.setDisplayOrientation(displayOrientation);
  }

  public static void startPreview(SurfaceHolder holder) {
    if (camera == null) throw new IllegalStateException("Camera must be set when start preview");

    // A failing setPreviewDisplay is only printed, so callers get no error and the preview stays
    // stopped.
    try {
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** release camera object.*/
  public static void releaseCamera() {
    if (camera != null) {
      camera.stopPreview();
      camera.release();
      camera = null;
    }
  }

  public static void resumePreview() {
    if (camera != null) camera.startPreview();
  }

  public static void pausePreview() {
    if (camera != null) camera.stopPreview();
  }


  public static void takePicture(Camera.ShutterCallback shutterCallback,
                                 Camera.PictureCallback rawCallback,
                                 Camera.PictureCallback pictureCallback) {
    if (camera != null) {
      try {
        camera.takePicture(shutterCallback, rawCallback, pictureCallback);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void setPreviewSize(Camera camera, int width, int height) {
    Camera.Parameters p = camera.getParameters();
    Camera.Size size = findBestSize(p.getSupportedPreviewSizes(), width, height);
    p.setPreviewSize(size.width, size.height);
    camera.setParameters(p);
  }

  public static void setPictureSize(Camera camera, int pictureWidth, int pictureHeight) {
    Camera.Parameters p = camera.getParameters();
    Camera.Size size = findBestSize(p.getSupportedPictureSizes(), pictureWidth, pictureHeight);
    p.setPictureSize(size.width, size.height);
    camera.setParameters(p);

  }

  /**
   * Sorts sizes by ascending width and starts from the narrowest; an exact match returns at once,
   * a size sharing one side wins by being closer on the other side, and a size sharing neither
   * side can only win while no one-side match has been seen and only if it is closer on both
   * sides. For 1280x720, 1920x1088 and 2560x1440 with target 1920x1080, 1920x1088 replaces
   * 1280x720 (8 versus 360 away in height) and 2560x1440 is skipped. An empty list throws on
   * get(0).
   */
  public static Camera.Size findBestSize(List<Camera.Size> sizes, int width, int height) {
    // once a size matching one side was seen, sizes matching neither side are ignored
    boolean sideMatched = false;
    sortSizesByWidth(sizes);
    Camera.Size bestFormat = sizes.get(0);
    for (Camera.Size size : sizes) {
      if (size.width == width && size.height == height) {
        return size;
      } else if (size.width == width) {
        sideMatched = true;
        // 宽度一致，根据高度取逼近大小
        if ((Math.abs(bestFormat.height - height)) > (Math.abs(size.height - height))) {
          bestFormat = size;
        }
      } else if (size.height == height) {
        sideMatched = true;
        // 高度一致，根据宽度取逼近大小
        if ((Math.abs(bestFormat.width - width)) > (Math.abs(size.width - width))) {
          bestFormat = size;
        }
      } else if (!sideMatched && (Math.abs(bestFormat.width - width))
              > (Math.abs(size.width - width)) && (Math.abs(bestFormat.height - height)) > (Math.abs(size.height - height))) {
        bestFormat = size;
      }
    }
    return bestFormat;
  }

  /**
   * 对尺寸类按单边尺寸进行排序从小到大
   */
  private static void sortSizesByWidth(List<Camera.Size> sizes) {
    // Orders by width alone; Collections.sort is stable, so sizes of equal width keep their
    // supported-list order.
    Collections.sort(sizes, new Comparator<Camera.Size>() {
      @Override
      public int compare(Camera.Size lhs, Camera.Size rhs) {
        if (lhs.width > rhs.width) {
          return 1;
        } else if (lhs.width < rhs.width) {
          return -1;
        }
        return 0;
      }

    });
  }

  /**
   * Chooses a camera frame rate.
   * @param parameters current camera parameters to search within.
   * @param targetRate the target framerate.
   * @return targetRate if a fixed range of that rate is supported (it is then set on the parameters);
   * otherwise the current rate if the current range is fixed, else half of its maximum.
   */
  public static int chooseFps(Camera.Parameters parameters, int targetRate) {
    // Each range is {min, max}. For target 30000, a {30000, 30000} range is chosen and written
    // into parameters. Otherwise the current range is read but not changed: {30000, 30000} returns
    // 30000 and {15000, 30000} returns 15000.
    final List<int[]> SupportedFpsRange = parameters.getSupportedPreviewFpsRange();
    for (int[] range : SupportedFpsRange) {
      if (range[PREVIEW_FPS_MIN_INDEX] == range[PREVIEW_FPS_MAX_INDEX]
              && range[PREVIEW_FPS_MIN_INDEX] == targetRate) {
        parameters.setPreviewFpsRange(range[PREVIEW_FPS_MIN_INDEX], range[PREVIEW_FPS_MAX_INDEX]);

        return range[PREVIEW_FPS_MIN_INDEX];
      }
    }
    final int[] range = new int[2];
    parameters.getPreviewFpsRange(range);
    return (range[PREVIEW_FPS_MIN_INDEX] == range[PREVIEW_FPS_MAX_INDEX]) ? range[PREVIEW_FPS_MIN_INDEX] : range[PREVIEW_FPS_MAX_INDEX] / 2;
  }

  /**
   * These are to keep synced with android Camera header.
   */
  private static final int PREVIEW_FPS_MIN_INDEX = 0;
  private static final int PREVIEW_FPS_MAX_INDEX = 1;


  /**
   * Combines the sensor mounting angle of cameraId with the display rotation. Back camera at 90
   * with rotation 90 gives 0; front camera at 270 with rotation 0 gives 270, then 90 after the
   * mirror correction.
   */
  public static int calculateDisplayOrientation(Activity context) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);

    int rotation = context.getWindowManager().getDefaultDisplay().getRotation();
    int degrees = 0;
    switch (rotation) {
      case Surface.ROTATION_0:
        degrees = 0;
        break; // Natural orientation
      case Surface.ROTATION_90:
        degrees = 90;
        break; // Landscape left
      case Surface.ROTATION_180:
        degrees = 180;
        break;// Upside down
      case Surface.ROTATION_270:
        degrees = 270;
        break;// Landscape right
    }
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      displayOrientation = (info.orientation + degrees) % 360;
      displayOrientation = (360 - displayOrientation) % 360; // compensate the mirror
    } else { // back-facing
      // Adding 360 keeps the result non-negative, e.g. orientation 0 with rotation 270 gives 90.
      displayOrientation = (info.orientation - degrees + 360) % 360;
    }
    return displayOrientation;
  }
}
