/*
 * A WebView subclass from the UC export package that only forwards the two inflation constructors
 * and adds no behaviour of its own.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

public class ProgressWebView extends WebView {

	public ProgressWebView(Context context, AttributeSet attrs,
                           int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
