package com.lanvevio.android.activity;

import android.view.MotionEvent;

import com.lanvevio.android.Resources2.ResourceIds;

public class SizeFilterLandingActivity extends BaseActivity {

	@Override
	protected void initView() {
		super.initView();
		setContentView(ResourceIds.Layout.activity_size_filter_landing_step_one);
	}
	
	/**
	 * Any touch, including the first down event, closes this landing screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
	
}
