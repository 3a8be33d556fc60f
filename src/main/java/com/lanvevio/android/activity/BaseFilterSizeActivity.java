/*
 * Routes back presses through resetFilters instead of the default handling.
 */
package com.lanvevio.android.activity;

/**
 * 尺码筛选页面父类
 */
public class BaseFilterSizeActivity extends BaseFilterActivity {

    @Override
    public void onBackPressed() {
        resetFilters();
    }
}
