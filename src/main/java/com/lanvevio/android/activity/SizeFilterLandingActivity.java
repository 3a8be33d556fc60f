/*
 * Shows the first size-filter landing layout and closes on any touch, still passing the event to
 * the base handler.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.R;
import android.view.MotionEvent;


public class SizeFilterLandingActivity extends BaseActivity {

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_size_filter_landing_step_one);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
	
}
