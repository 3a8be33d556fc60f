/*
 * Blocking page shown when there is no network connection. It closes only once NetworkUtil2
 * reports the network available, and shows a connect prompt otherwise. The reload button and the
 * back key apply the same check.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.util.NetworkUtil2;

/**
 * 网络未连接页面
 */
@Route(path = "/base/NetWorkActivity")
public class NetWorkActivity extends BaseActivity {

	/**
	 * 刷新按钮
	 */
	private Button reloadButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示无网络连接提示页面
		setContentView(R.layout.network_not_available);
		reloadButton = (Button) findViewById(R.id.btn_reload);
		reloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_reload){
			// The network is checked again on each tap, so the page stays open and only a toast
			// appears until a connection exists.
			if (NetworkUtil2.isNetworkAvailable(this)) {
				finish();
				return;
			}
			showToast("请连接网络");
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed, so back only closes the page once the network is
		// reachable.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (NetworkUtil2.isNetworkAvailable(this)) {
				finish();
			}else{
				showToast("请连接网络");
			}
		}
		return true;
	}

}
