/*
 * Lets the user crop a local picture and saves the cropped area as the user's background image.
 * The picture path and an ImageInfo holding its pixel size come from the intent. setViewStatus
 * loads the file, applies any right-angle rotation, and overlays a CropImageRect sized to the free
 * screen height at the image's aspect ratio. On confirm, the whole window is captured and the
 * rectangle's region is cut out. That region is scaled back up by scale and written to the image
 * directory. Its path is stored in preferences, an event is posted and the page closes.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.ui.photoview.PhotoViewAttacher;
import com.lanvevio.android.util.ClickThrottle;
import com.lanvevio.android.util.CommentImageManager;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.cropimage.BitmapUtil;
import com.lanvevio.android.view.cropimage.CropImageRect;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PicCropActivity extends BaseActivity {

    String picPath;
    ImageView imageView;
    FrameLayout frameLayout;

    ImageInfo imageInfo;
    CropImageRect cropImageRect;
    HeaderView headerView;
    /**
     * Ratio of the image's pixel height to the on-screen crop height; set in calculateCropWidth
     * and used to enlarge the captured crop back to image size.
     */
    float scale;

    private PhotoViewAttacher photoViewAttacher;

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);

        if (intent != null) {
            picPath = intent.getStringExtra("intent_extra_pic_path");
            // When a path is present, imageInfo must be non-null too, because calculateCropWidth
            // reads its width and height.
            imageInfo = (ImageInfo) intent.getSerializableExtra("intent_extra_bean");
        }
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();

        // Without a path the page closes with a toast, and none of the crop setup runs.
        if (picPath == null) {
            finish();
            showToast("图片显示异常");
        } else {

            // The FILE scheme turns the plain path into a URI the image loader accepts.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picPath), imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    int failType = 0;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            failType = 0;
                            break;
                        case DECODING_ERROR:
                            failType = 0;
                            break;
                        case NETWORK_DENIED:
                            failType = 0;
                            break;
                        case OUT_OF_MEMORY:
                            failType = 1;
                            break;
                        case UNKNOWN:
                            failType = 0;
                            break;
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        int degree = StoragePaths.getInstance(getActivity()).readImageRotation(picPath);
                        // Only 90, 180 and 270 degrees are applied; any other value leaves the
                        // bitmap as loaded.
                        if (degree == 90 || degree == 180 || degree == 270) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degree);
                            Bitmap tbi = Bitmap.createBitmap(
                                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            imageView.setImageBitmap(tbi);
                        }
                    } catch (Exception e) {
                        // A failed read or rotation is only logged, and the unrotated image stays
                        // shown.
                        e.printStackTrace();
                    }

                    // Re-syncs the zoom and pan helper with the image view's current drawable.
                    photoViewAttacher.update();
                }
            });

            // The crop area fills the height left below the status bar, the header and a gap, e.g.
            // 1920 - 60 - 144 - 48 = 1668 px.
            float cropHeight = DeviceUtils.getScreenSize(getActivity()).getHeight() - DeviceUtils.getStatusBarHeight(getActivity()) - getResources().getDimension(R.dimen.headview_height) - getResources().getDimension(R.dimen.pic_crop_gap);
            float cropWidth = calculateCropWidth(cropHeight);
            cropImageRect = new CropImageRect(getActivity(), cropWidth, cropHeight);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) cropWidth, (int) cropHeight);
            // Centred horizontally in the frame.
            params.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.addView(cropImageRect, params);

            headerView.setBackgroundColorStyle(R.color.primary_black_18);
            headerView.setRightText("确定");
            headerView.setRightOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps within 1000 ms of the previous accepted one are ignored.
                    if (!ClickThrottle.isThrottled(-1, 1000L)) {
                        initProgressDialog();
                        // Saving runs synchronously on this thread. The event and finish follow
                        // even when saving only showed an error toast.
                        saveCroppedImage();
                        EventBus.getDefault().post("event_pic_select_finish");
                        finish();
                    }
                }
            });

        }

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_image_crop);

        imageView = (ImageView) findViewById(R.id.image);
        photoViewAttacher = new PhotoViewAttacher(imageView);
        headerView = (HeaderView) findViewById(R.id.header_view);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
    }

    public float calculateCropWidth(float cropHeight) {
        // Float division, e.g. a 3000x4000 image with crop height 1668 gives scale 4000/1668 ≈
        // 2.398 and width 3000*1668/4000 = 1251. A zero height yields Infinity instead of
        // throwing.
        scale = (float) imageInfo.height / cropHeight;
        float cropWidth = (float) imageInfo.width * cropHeight / (float) imageInfo.height;

        return cropWidth;
    }

    private Bitmap captureCroppedBitmap(View actBitmap) {

        // The drawing cache holds the decor view exactly as shown, so the capture contains the
        // image as panned and zoomed inside the rectangle.
        actBitmap.setDrawingCacheEnabled(true);
        actBitmap.buildDrawingCache();

        Bitmap srcBitmap = actBitmap.getDrawingCache();

        int location[] = {0, 0};
        // The rectangle's on-screen y is used as the row in the decor capture, and its x comes
        // from getX within its parent.
        cropImageRect.getLocationOnScreen(location);
        // If the region falls outside the capture, createBitmap throws, and saveCroppedImage
        // catches it and shows a toast.
        Bitmap bitmap = Bitmap.createBitmap(
                srcBitmap,
                (int) cropImageRect.getX(),
                location[1],
                cropImageRect.getWidth(),
                cropImageRect.getHeight());
        // The cache is released once the region has been copied out.
        actBitmap.destroyDrawingCache();

        Matrix matrix = new Matrix();
        // Enlarges the crop by scale, e.g. 1251x1668 times 2.398 is about 3000x4000, the image's
        // own size.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void saveCroppedImage() {
        try {
            View actBitmap = getWindow().getDecorView().getRootView();
            Bitmap bitmap = captureCroppedBitmap(actBitmap);
            if (bitmap == null) {
                showToast("图片剪裁异常");
            } else {
                File file = new File(StoragePaths.imageDir + StoragePaths.newImageFileName());
                // The captured bitmap is written to a new file named by newImageFileName inside
                // imageDir.
                BitmapUtil.saveBitmap(file, bitmap, 5);

                CommentImageManager.getInstance().reset();
                // The new local path is stored and the URL entry is set to empty.
                PreferenceUtils.putString(StoragePaths.getUserBgPath(), file.getAbsolutePath());
                PreferenceUtils.putString(StoragePaths.getUserBgUrlPath(), "");

                PageEvent.onMyPageBgSaveClick(getActivity(), TAG);
                close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片剪裁异常");
        }
    }

}
