/*
 * Presents a full-width bottom dialog for picking a photo source. Each of the three source buttons
 * logs its own page event, stores false under "resurface_tip" and sets a distinct result code for
 * the caller. The blank area and cancel button set no result, and every click finishes with the
 * bottom slide animation.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.util.PreferenceUtils;

public class PickPhotoDialogActivity extends BaseActivity {
	
	/**
	 * Removing the decor padding and setting width to MATCH_PARENT with WRAP_CONTENT height lets
	 * the dialog layout span the whole screen width.
	 */
	protected void beforeInitView() {
		super.beforeInitView();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
	}
	
	protected void initView() {
		super.initView();
		
		setContentView(R.layout.activity_dialog_pick_photo);
	}
	
	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		findViewById(R.id.pick_photo_dialog_blank_layout).setOnClickListener(this);
		findViewById(R.id.pick_photo_dialog_glamour_btn).setOnClickListener(this);
		findViewById(R.id.pick_photo_dialog_album_btn).setOnClickListener(this);
		findViewById(R.id.pick_photo_dialog_take_photo_btn).setOnClickListener(this);
		findViewById(R.id.pick_photo_dialog_cancel_btn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The empty branch falls through to finish, so the caller gets the default
		// RESULT_CANCELED, just as with cancel.
		if (viewId == R.id.pick_photo_dialog_blank_layout) {// 点击半透明区域关闭
		} else if (viewId == R.id.pick_photo_dialog_glamour_btn) {
			PageEvent.onMyPageBgFromMeiClick(PickPhotoDialogActivity.this, TAG);
			PreferenceUtils.putBoolean("resurface_tip", false);
			setResult(8192);
		} else if (viewId == R.id.pick_photo_dialog_album_btn) {
			PageEvent.onMyPageBgFromAlbumClick(PickPhotoDialogActivity.this, TAG);
			PreferenceUtils.putBoolean("resurface_tip", false);
			setResult(8193);
		} else if (viewId == R.id.pick_photo_dialog_take_photo_btn) {
			PageEvent.onMyPageBgFromCameraClick(PickPhotoDialogActivity.this, TAG);
			PreferenceUtils.putBoolean("resurface_tip", false);
			setResult(12288);
		} else if (viewId == R.id.pick_photo_dialog_cancel_btn) {//取消
			PageEvent.onMyPageBgCancelClick(PickPhotoDialogActivity.this, TAG);
		}
		
		finish();
		// Called right after finish so the exit uses the bottom slide animations.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

}
