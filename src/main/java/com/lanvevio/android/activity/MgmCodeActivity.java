/*
 * Shows a QR code for the URL passed as intent_extra_mgm_url, with the app icon drawn inside it,
 * on a screen that closes with a slide-down animation. initIntentParam stores the URL, initView
 * binds the views, and setViewStatus draws the code only when a URL was passed. The close button
 * and the back key both finish with the same animation.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.tools.QrCodeWithLogoEncoder;
import com.lanvevio.android.util.StringUtils2;
import com.google.zxing.BarcodeFormat;

@Route(path = "/personal/MgmCodeActivity")
public class MgmCodeActivity extends BaseActivity {

    ImageView qrImage;
    private ImageView closeButton;
    String url;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            finish();
            overridePendingTransition(R.anim.push_no_out,
                    R.anim.push_bottom_out);
        }
    }

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        Bundle bundle = intent.getExtras();
        // getExtras is read directly, so the intent must carry extras.
        url = bundle.getString("intent_extra_mgm_url");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.layout_mgm_code);
        qrImage = (ImageView) findViewById(R.id.iv_code);
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        if (url != null) {
            generateQrCode();
        }
    }

    public void generateQrCode() {
        try {
            if (!StringUtils2.isEmpty(url)) {
                Bitmap logo = BitmapFactory.decodeResource(this.getResources(),
                        R.drawable.app_icon_for_share);
                // The side length comes from the code_pixel dimension in pixels. An empty URL
                // leaves the image blank, and so does an encoding failure, which is printed.
                Bitmap bitmap = QrCodeWithLogoEncoder.encodeWithLogo(url, logo, BarcodeFormat.QR_CODE,
                        (int) this.getResources().getDimension(R.dimen.code_pixel), this);
                qrImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any back key event finishes here and returns true, so the default back handling and its
        // animation are skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_no_out,
                    R.anim.push_bottom_out);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
