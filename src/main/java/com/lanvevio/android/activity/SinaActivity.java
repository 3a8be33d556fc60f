/*
 * Shows a fixed web page in a WebView with JavaScript and zoom on and caching off. Every link is
 * loaded inside the same view instead of being handed off elsewhere. JavaScript alerts from the
 * page appear as a dialog that cannot be cancelled, and pressing its button confirms the alert.
 */
package com.lanvevio.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvevio.android.R;

public class SinaActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;

	@Override
	protected void initView() {
		setContentView(R.layout.sina);
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://m.weibo.cn/u/1234567890");
		// 允许javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// 将图片调整到适合webview的大小
		webView.getSettings().setLoadWithOverviewMode(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		webView.getSettings().setBuiltInZoomControls(true);
		// 默认编码格式
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 不使用缓存
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new JsWebViewClient());
		webView.setWebChromeClient(new JsAlertChromeClient());
		// Set last, so this client is the one in effect, and it loads every requested URL in this
		// same WebView.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void setViewStatus() {
		super.setViewStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/**
	 * Just override the onJsAlert for alert
	 */
	private class JsAlertChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true tells the WebView the alert is handled here, and the page's script
			// stays paused until result.confirm is called.
			AlertDialog.Builder b = new AlertDialog.Builder(SinaActivity.this).setTitle(
					"提示：").setMessage(message).setPositiveButton("ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			// Since the dialog cannot be cancelled, its button is the only way out, and that
			// button always confirms the alert.
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		}
	}


	private class JsWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			super.onPageFinished(view, url);
		}

	}
}
