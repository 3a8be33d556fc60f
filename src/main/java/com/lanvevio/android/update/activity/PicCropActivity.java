/*
 * Shows one local picture behind a fixed crop frame and, on confirm, saves the pixels under the
 * frame back at the picture's own resolution. The frame's height fills the screen below the
 * header, and its width follows the picture's aspect ratio. parseIntent supplies the picture path
 * and the ImageInfo with its dimensions. initViews binds the views and attaches the
 * PhotoViewAttacher, and initData loads the image, sizes and adds the overlay and wires the
 * confirm button. computeCropWidth sets the scale field that createCroppedBitmap later reads, so
 * it must run before any save.
 */
package com.lanvevio.android.update.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.xiaoneng.photoview.PhotoViewAttacher;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanvevio.android.R;
import com.lanvevio.android.entity.ImageInfo;
import com.lanvevio.android.util.ClickGuard;
import com.lanvevio.android.util.DensityUtil;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.util.CommentSubmitManager;
import com.lanvevio.android.update.util.ImageDirectory;
import com.lanvevio.android.update.util.PreferenceHelper;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.cropimage.BitmapFileSaver;
import com.lanvevio.android.view.cropimage.CropOverlayView;

import java.io.File;

public class PicCropActivity extends BaseActivity {

    /**
     * Ratio of the picture's real height to the on-screen crop height; only computeCropWidth sets
     * it, and createCroppedBitmap applies it to bring the captured pixels back to picture size.
     */
    float scale;
    String picPath;

    ImageView imageView;
    HeaderView headerView;
    FrameLayout cropContainer;
    CropOverlayView cropView;

    /**
     * Supplies width and height; initData relies on it being present, because computeCropWidth
     * divides by these fields.
     */
    ImageInfo imageInfo;

    private PhotoViewAttacher photoViewAttacher;

    // Keeps the image's aspect ratio for the crop frame and stores the factor back to the original size.
    public float computeCropWidth(float cropHeight) {
        // For a 1000x2000 picture and a crop height of 1600, scale is 2000/1600 = 1.25 and the
        // returned width is 1600*1000/2000 = 800, giving an 800x1600 frame.
        scale = imageInfo.height / cropHeight;
        return cropHeight * imageInfo.width / imageInfo.height;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setContentView(R.layout.activity_image_crop);

        imageView = (ImageView) findViewById(R.id.image);
        // The attacher lets the user move and zoom the picture under the fixed frame; it must be
        // told to update whenever the bitmap in the view changes.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        headerView = (HeaderView) findViewById(R.id.header_view);
        cropContainer = (FrameLayout) findViewById(R.id.framelayout);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        if (intent != null) {
            picPath = intent.getStringExtra("intent_extra_pic_path");
            imageInfo = (ImageInfo) intent.getSerializableExtra("intent_extra_bean");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // Without a path there is nothing to crop, so the screen closes before any loading or
        // layout starts.
        if (picPath == null) {
            finish();
            showToast("图片显示异常");
            return;
        }

        // Loading is asynchronous: the overlay below is sized and added right away, while the
        // bitmap arrives later in onLoadingComplete.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.b(picPath), imageView, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                int cause = 0;
                switch (failReason.getType()) {
                    case OUT_OF_MEMORY:
                        cause = 1;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                try {
                    ImageDirectory pm = ImageDirectory.getInstance(getContext());
                    // Only quarter-turn rotations are applied; any other value leaves the decoded
                    // bitmap as loaded.
                    int rotation = pm.getRotation(picPath);

                    if (rotation == 90 || rotation == 180 || rotation == 270) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        // The rotated copy swaps width and height for 90 and 270 degrees and
                        // replaces the bitmap in the view.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    // A failure while reading or applying the rotation is only logged; the
                    // unrotated image stays shown.
                    e.printStackTrace();

                }
                // Runs whether or not the bitmap was replaced, so the attacher recomputes its
                // layout for the image now in the view.
                photoViewAttacher.update();
            }
        });

        // Screen height minus the status bar, the header and a gap dimension, so the frame fills
        // the space under the header.
        float cropHeight = DensityUtil.getInstance(getContext()).getScreenHeight()
                - DensityUtil.getStatusBarHeight(getContext())
                - getResources().getDimension(R.dimen.headview_height)
                - getResources().getDimension(R.dimen.pic_crop_gap);
        float cropWidth = computeCropWidth(cropHeight);

        cropView = new CropOverlayView(getContext(), cropWidth, cropHeight);
        // The frame uses the truncated pixel sizes and is centred horizontally in its container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) cropWidth, (int) cropHeight);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        cropContainer.addView(cropView, lp);

        headerView.setBackgroundColorStyle(R.color.primary_black_18);
        headerView.setRightText("确定");
        headerView.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickGuard.isFastClick(-1, 1000L)) {
                    showLoading();
                    // saveCroppedImage captures the window as it currently looks, so it runs while
                    // this screen is still showing; only afterwards are the picker, through its
                    // static reference, and this screen finished.
                    saveCroppedImage();
                    if (PicSelectActivity.appContext != null) {
                        ((Activity) PicSelectActivity.appContext).finish();
                    }
                    finish();
                }
            }
        });

    }

    // Cuts the area under the crop frame out of the window's drawing cache.
    private Bitmap createCroppedBitmap(View rootView) {
        // Building the cache renders the window with the user's current pan and zoom, so that is
        // exactly what gets cut.
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache();
        Bitmap rBmp = rootView.getDrawingCache();
        int[] absLoc = new int[2];
        cropView.getLocationOnScreen(absLoc);
        // The region starts at the frame's x within its parent and its y on screen, with the
        // frame's own size; if it reaches past the cache bitmap, createBitmap throws and
        // saveCroppedImage's catch shows the error toast.
        Bitmap cropBmp = Bitmap.createBitmap(rBmp, (int) cropView.getX(), absLoc[1], cropView.getWidth(), cropView.getHeight());

        // Freed once the crop has been copied out of it.
        rootView.destroyDrawingCache();

        Matrix matrix = new Matrix();
        // Scaling by scale returns the crop to picture size: with scale 1.25, an 800x1600 frame
        // becomes 1000x2000.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(cropBmp, 0, 0, cropBmp.getWidth(),
                cropBmp.getHeight(), matrix, true);
    }

    public void saveCroppedImage() {
        try {
            Bitmap croppedImage = createCroppedBitmap(getWindow().getDecorView()
                    .getRootView());

            if (croppedImage == null) {
                showToast("图片剪裁异常");
                return;
            }

            // Each save gets a new name from ImageDirectory inside its directory, joined by plain
            // string concatenation.
            File imageFile = new File(ImageDirectory.dir + ImageDirectory.newFileName());

            BitmapFileSaver.save(imageFile, croppedImage, 5);
            // After the file is written, the pending selection is cleared and the new local path
            // is stored with an empty URL, whereas PicSelectFromMeiActivity stores a remote URL
            // alongside its cached path.
            CommentSubmitManager.getInstance(getContext()).clear();
            PreferenceHelper.put(ImageDirectory.getPathKey(), imageFile.getAbsolutePath());
            PreferenceHelper.put(ImageDirectory.getUrlKey(), "");

            CommonTracker.trackSelect(getContext(), fromPage);

            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片剪裁异常");
        }

    }
}
