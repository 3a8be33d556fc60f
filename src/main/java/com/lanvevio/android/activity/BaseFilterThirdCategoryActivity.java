package com.lanvevio.android.activity;

/**
 * 3级分类筛选页面父类
 */
public class BaseFilterThirdCategoryActivity extends BaseFilterActivity {
}
