/*
 * A base for filter operation bars: it extends RatioHeightView and only holds a
 * FilterOperationItemClickListener, which subclasses call with the data behind a chosen item.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevio.android.entity.BrandFilterEntity;
import com.lanvevio.android.entity.FilterOperationControl;
import com.lanvevio.android.entity.FilterOperationSynthesizeSort;
import com.lanvevio.android.entity.ThirdCategoryBean;

import java.util.List;

/**
 * 筛选操作栏
 */
public class BaseFilterOperationView extends RatioHeightView {
    /**
     * Protected so subclasses can report clicks; null until the setter is called, and each call
     * replaces the previous listener.
     */
    protected FilterOperationItemClickListener itemClickListener;

    public BaseFilterOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFilterOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFilterOperationItemClickListener(FilterOperationItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Each callback gets a View plus one kind of filter data: a control, category lists, a brand
     * list or a sort option.
     */
    public interface FilterOperationItemClickListener {
        void onControlApplied(View view, FilterOperationControl control);

        void onControlChanged(View view, FilterOperationControl control);

        void onControlCleared(View view, FilterOperationControl control);

        void onControlClick(View view, FilterOperationControl control);

        void onCategoryFilterClick(View view, List<ThirdCategoryBean> categoryLists, List<ThirdCategoryBean> cateList);

        void onBrandFilterClick(View view, List<BrandFilterEntity> brandList);

        void onSynthesizeSortClick(View view, FilterOperationSynthesizeSort sort);
    }
}
