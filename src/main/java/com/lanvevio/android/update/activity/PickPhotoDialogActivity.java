/*
 * Shows a photo-source picker as a dialog window stretched to the full screen width, with its
 * height fitting the content. Each of the three source buttons records a tracking event, stores
 * false under "resurface_tip" and sets its own result code for the calling screen. Cancel only
 * records a tracking event. Every click, including one on the blank area, then finishes the
 * activity with a bottom slide animation.
 */
package com.lanvevio.android.update.activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvevio.android.R;
import com.lanvevio.android.update.common.CommonTracker;
import com.lanvevio.android.update.util.PreferenceHelper;

public class PickPhotoDialogActivity extends BaseActivity {
    @Override
    protected void setupViews() {
        super.setupViews();
        setContentView(R.layout.activity_dialog_pick_photo);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // The blank area has no case in onClick, so a tap on it falls through to finish() with no
        // result set and closes the dialog.
        findViewById(R.id.pick_photo_dialog_blank_layout).setOnClickListener(this);
        findViewById(R.id.pick_photo_dialog_glamour_btn).setOnClickListener(this);
        findViewById(R.id.pick_photo_dialog_album_btn).setOnClickListener(this);
        findViewById(R.id.pick_photo_dialog_take_photo_btn).setOnClickListener(this);
        findViewById(R.id.pick_photo_dialog_cancel_btn).setOnClickListener(this);
    }

    @Override
    protected void afterLoad() {
        super.afterLoad();
        Window window = getWindow();
        // With the decor padding at zero, the MATCH_PARENT width below reaches the screen edges
        // instead of being inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充全屏
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_photo_dialog_glamour_btn:
                CommonTracker.trackGlamourPick(this, pageTag);
                PreferenceHelper.putBoolean("resurface_tip", false);
                // This code and the two below are all different, so the caller can tell which
                // source was picked; cancel and blank taps set none.
                setResult(8192);
                break;
            case R.id.pick_photo_dialog_album_btn:
                CommonTracker.trackAlbumPick(this, pageTag);
                PreferenceHelper.putBoolean("resurface_tip", false);
                setResult(8193);
                break;
            case R.id.pick_photo_dialog_take_photo_btn:
                CommonTracker.trackTakePhoto(this, pageTag);
                PreferenceHelper.putBoolean("resurface_tip", false);
                setResult(12288);
                break;
            case R.id.pick_photo_dialog_cancel_btn:
                CommonTracker.trackPickCancel(this, pageTag);
                break;
        }

        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
