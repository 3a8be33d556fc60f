/*
 * Shows a QR code image with the app version and saves a snapshot of that image as a JPEG on
 * external storage. The class is registered under a route path for the routing library. initView
 * inflates the layout and sends clicks on the save icon to onClick, and setViewStatus fills in the
 * version text. A click captures the image view and writes it out through saveDimensionCode.
 */
package com.lanvevio.android.activity;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.resources.R;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

@Route(path = "/personal/DimensionCodeActivity")
public class DimensionCodeActivity extends BaseActivity {

    /**
     * 二维码图片
     */
    private ImageView dimensionImageView;

    private ImageView saveImageView;

    private TextView versionText;

    /**
     * The file name is fixed, so every save targets the same file in the storage directory.
     */
    private final String imageFileName = "dimension_code.jpg";

    @Override
    protected void initView() {
        setContentView(R.layout.twodimension);
        versionText = (TextView) findViewById(R.id.tv_version);
        dimensionImageView = (ImageView) findViewById(R.id.iv_two_dimension);
        saveImageView = (ImageView) findViewById(R.id.iv_image_save);
        saveImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == saveImageView) {
            // The save runs only when ToastUtil.isActionBlocked returns false for this activity.
            if (!ToastUtil.isActionBlocked(getActivity())) {
                saveDimensionCode();
            }
        }
    }

    @Override
    protected void setViewStatus() {
        versionText.setText(GlobalSetting.getInstance().getAppVersion());
        super.setViewStatus();
    }

    /**
     * 获取保存路径
     */
    public String getSaveDirectory() {
        // Returns StoragePaths.imageDir only while storage is mounted. Otherwise the null return
        // makes saveDimensionCode skip writing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return StoragePaths.imageDir;
        } else {
            showToast("没有可用的存储卡");
            return null;
        }
    }

    /**
     * 获取View的截图
     */
    public Bitmap captureView(View v) {
        v.buildDrawingCache(true);
        // Copying to an immutable RGB_565 bitmap keeps the pixels after destroyDrawingCache
        // releases the cache. RGB_565 drops any alpha channel.
        Bitmap bitmap = v.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
        v.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 保存二维码
     */
    public void saveDimensionCode() {
        Bitmap dimensionCode = captureView(dimensionImageView);
        String saveDir = getSaveDirectory();
        File dimensionCodeFiled;
        // 保存入sdCard
        if (saveDir != null) {
            try {
                File file = new File(saveDir);
                if (!file.exists()) {
                    // mkdirs also creates any missing parent directories.
                    file.mkdirs();
                }
                dimensionCodeFiled = new File(saveDir, imageFileName);
                // An existing file is never overwritten. The new capture is discarded and only the
                // toast naming the directory is shown.
                if (!dimensionCodeFiled.exists()) {
                    dimensionCodeFiled.createNewFile();
                    FileOutputStream fos = new FileOutputStream(dimensionCodeFiled);
                    // Writes JPEG at quality 80 on the 0 to 100 scale.
                    dimensionCode.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                    fos.close();
                    showToast("文件已保存至" + dimensionCodeFiled.getParentFile().getAbsolutePath());
                } else {
                    showToast("文件已保存至" + dimensionCodeFiled.getParentFile().getAbsolutePath());
                }

            } catch (Exception e) {
                // Any I/O failure is only logged, and the user gets no toast.
                e.printStackTrace();
            }
        }
    }
}
