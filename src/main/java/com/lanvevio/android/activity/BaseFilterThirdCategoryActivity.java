/*
 * Holds the adapter and the mixed item list for third-level category filter pages, and adds no
 * behaviour of its own.
 */
package com.lanvevio.android.activity;

import com.lanvevio.android.adapter.CategoryLevelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 3级分类筛选页面父类
 */
public class BaseFilterThirdCategoryActivity extends BaseFilterActivity {
    protected CategoryLevelAdapter thirdCategoryAdapter;
    protected List<Object> filterItems = new ArrayList<>(); // 一级类目与二级分组混排的列表
}
