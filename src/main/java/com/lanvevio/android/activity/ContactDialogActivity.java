/*
 * Dialog-style Activity that lists customer-service channels and handles a tap on each.
 * beforeInitView makes the window full width and only as tall as its content. setViewStatus routes
 * six views to onClick. Each branch does its action and then closes with a slide-down animation,
 * except the phone branch, which returns early and leaves the page open behind the hotline dialog.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.personal.R;
import com.lanvevio.android.util.AlimeHelp;
import com.lanvevio.android.util.DialogUtil;
import com.lanvevio.android.util.PreferenceUtils;

/**
 * 客服联系方式列表
 * 
 */
public class ContactDialogActivity extends BaseActivity {

	@Override
	protected void beforeInitView() {
		super.beforeInitView();
		Window dialogWindow = getWindow();
		// Removing the decor padding lets the content reach the screen edges at full width.
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		dialogWindow.setAttributes(lp);// 将属性设置给窗体
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_dialog_contact);
	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();
		findViewById(R.id.contact_dialog_cancel_btn).setOnClickListener(this);
		findViewById(R.id.contact_dialog_online_service_layout).setOnClickListener(this);
		findViewById(R.id.contact_dialog_mobile_service_layout).setOnClickListener(this);
		findViewById(R.id.contact_dialog_wechat_service_layout).setOnClickListener(this);
		findViewById(R.id.contact_dialog_weibo_service_layout).setOnClickListener(this);
		findViewById(R.id.contact_dialog_blank_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		ClipboardManager copy;
		// The cancel button and the blank area do nothing of their own; they only reach the finish
		// below.
		if (vId == R.id.contact_dialog_cancel_btn) {
		} else if (vId == R.id.contact_dialog_online_service_layout) {//在线客服
			// Online service opens only when a stored "alime_url" is non-empty; otherwise the tap
			// just closes the page.
			String alimeUrl = PreferenceUtils.getString("alime_url", "", true);
			if (!TextUtils.isEmpty(alimeUrl)) {
				AlimeHelp.Companion.onGetAlimeUrl(this);
			}
		} else if (vId == R.id.contact_dialog_mobile_service_layout) {//电话客服
			PageEvent.onContactUsPhoneClick(this, TAG);
			// The result is set before the dialog, and the return skips the finish below so the
			// page stays open until the dialog is confirmed.
			setResult(Activity.RESULT_OK);
			showHotlineDialog();
			return;
		} else if (vId == R.id.contact_dialog_wechat_service_layout) {//微信客服
			PageEvent.onContactUsWechatClick(this, TAG);
			// The service IDs are copied to the clipboard, and the toast tells the user to paste
			// them in the other app.
			copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			copy.setPrimaryClip(ClipData.newPlainText("text", "service-wechat-id"));
			showToast("已帮您复制微信号, 请打开微信联系客服");
		} else if (vId == R.id.contact_dialog_weibo_service_layout) {//微博客服
			PageEvent.onContactUsWeiboClick(this, TAG);
			copy = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			copy.setPrimaryClip(ClipData.newPlainText("text", "service-weibo-id"));
			showToast("已帮您复制微博号, 请打开微博联系客服");
		} else if (vId == R.id.contact_dialog_blank_layout) {
		}
		finish();
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_out);
	}

	/**
	 * On confirm, opens the dialer with the number filled in (DIAL does not place the call) and
	 * then closes this page with the same animation as onClick.
	 */
	public void showHotlineDialog() {
		DialogUtil.showContactDialog(getActivity(), getResources().getString(R.string.glamour_customer_service_hotline_title), getResources().getString(R.string.glamour_customer_service_hotline_number), false, new DialogUtil.DialogConfirmListener() {

			@Override
			public void onConfirm(Dialog dialog) {
				Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
				finish();
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_no_out);
			}
		});
	}
}
