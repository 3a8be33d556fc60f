/*
 * On creation the page shows a short toast and finishes at once, so it never stays on screen.
 */
package com.lanvevio.android.QRCode.tool;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 扫码页（首页扫一扫按钮打开）。相机扫码是设备程序，这里没有相机预览：提示无法扫码后关闭页面。
 */
public class ToolsCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "当前设备无法使用相机扫码", Toast.LENGTH_SHORT).show();
        finish();
    }
}
