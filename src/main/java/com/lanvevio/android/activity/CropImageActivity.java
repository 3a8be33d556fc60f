/*
 * Lets the user crop an image whose file path arrives in the launching intent's "PATH" extra, then
 * returns the saved path of the crop under the same key. onCreate inflates the layout and calls
 * loadImage, which decodes the file and passes the bitmap to setCropBitmap. setCropBitmap turns
 * the bitmap upright, loads it into the crop view and starts a CropHelper. Tapping the header
 * title crops, saves and finishes with RESULT_OK.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.resources.R;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.HeaderView;
import com.lanvevio.android.view.cropimage.BitmapUtil;
import com.lanvevio.android.view.cropimage.CropHelper;
import com.lanvevio.android.view.cropimage.CropImageView;

import java.io.File;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    
    private CropImageView cropImageView;
    
    private Bitmap bitmap;
    
    private String imagePath = "CropImageActivity";
    
    private CropHelper cropHelper;
    
    /**
     * Set in pixels by readScreenMetrics at the start of loadImage, and zero until then.
     */
    public int screenWidth = 0;
    
    public int screenHeight = 0;
    
    private TextView titleView;
    
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unused")
            int messageWhat = msg.what;
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_dialog);
        loadImage();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (bitmap != null) {
            bitmap = null;
        }
    }
    
    /**
     * A null bitmap from the decoder and an exception both show a toast and finish. finish() does
     * not leave the method, so the success path has to sit in the else branch.
     */
    private void loadImage() {
        readScreenMetrics();
        imagePath = ToastUtil.getStringExtra(getIntent(), "PATH");
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        HeaderView headerView = (HeaderView) findViewById(R.id.header_view);
        titleView = (TextView) headerView.findViewById(R.id.titlelog);
        titleView.setText("选取");
        // The header title also serves as the confirm button, handled in onClick.
        titleView.setOnClickListener(this);
        File file = new File(imagePath);
        try {
            bitmap = BitmapUtil.decodeBitmap(file.getAbsolutePath(), this, 500, 500);
            if (bitmap == null) {
                showToast("没有找到图片");
                finish();
            }
            else {
                setCropBitmap(bitmap);
            }
        }
        catch (Exception e) {
            showToast("没有找到图片");
            finish();
        }
    }
    
    private void readScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }
    
    private void setCropBitmap(Bitmap bitmap) {
        try {
            // Rotate the bitmap by the orientation read for the image file
            int degrees = StoragePaths.getInstance(getActivity()).readImageRotation(imagePath);
            // Only quarter turns are applied, so 0 or any other value keeps the decoded bitmap as
            // it is. A 90 or 270 turn swaps the sides, so a 400x300 bitmap becomes 300x400.
            if (degrees == 90 || degrees == 180 || degrees == 270) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            // The view is reset and given the final, rotated bitmap before CropHelper is built on
            // it, so cropping starts from what is shown.
            cropImageView.reset();
            cropImageView.setImageBitmap(bitmap);
            cropImageView.resetBitmap(bitmap, true);
            cropHelper = new CropHelper(this, cropImageView, messageHandler);
            cropHelper.startCrop(bitmap);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlelog) {
            // Crops with the helper created in setCropBitmap, saves the result and passes the
            // saved path back under the "PATH" key that carried the input.
            Bitmap bitmap = cropHelper.getCroppedBitmap();
            String resultPath = cropHelper.saveBitmap(bitmap);
            Intent intent = new Intent();
            intent.putExtra("PATH", resultPath);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
