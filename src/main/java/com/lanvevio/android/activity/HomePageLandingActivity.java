/*
 * Full-screen layout with one view. initView finds the view, setViewStatus makes the activity its
 * click listener, and onClick finishes the activity when that view is tapped.
 */
package com.lanvevio.android.activity;

import android.view.View;

import com.lanvevio.android.R;

/**
 * The home page guide shown once after install, over the home page; a tap closes it.
 */
public class HomePageLandingActivity extends BaseActivity {

    private View landingView;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_home_page_landing);
        landingView = findViewById(R.id.iv_landing);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        landingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the landing view uses this listener, so any other id falls through and nothing
        // happens.
        if (v.getId() == R.id.iv_landing) {
            finish();
        }
    }
}
