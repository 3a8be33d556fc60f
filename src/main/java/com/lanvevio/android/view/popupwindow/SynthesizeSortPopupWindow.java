/*
 * Shows the sort options in a full-screen popup and applies a single selection. setSorts copies
 * the given options into the owned sorts list and hands it to the adapter. When the adapter
 * reports a choice through sortSelectedListener, every option is cleared, the chosen one is
 * marked, the list is redrawn, the filter listener is told and the popup closes. Any click handled
 * by onClick, including a tap on the root layout, also closes it. The constructor runs initViews
 * before setupWindow because setupWindow uses the views found there.
 */
package com.lanvevio.android.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.SynthesizeSortAdapter;
import com.lanvevio.android.entity.FilterOperationSynthesizeSort;
import com.lanvevio.android.filter.R;
import com.lanvevio.android.view.BaseFilterOperationView;
import com.lanvevio.android.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.lanvevio.android.view.popupwindow
 * SynthesizeSortPopupWindow 综合排序筛选弹窗
 */
public class SynthesizeSortPopupWindow extends BaseFilterPopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private RelativeLayout rootLayout;
    private NoScrollListView sortListView;
    private SynthesizeSortAdapter sortAdapter;
    /**
     * Receives the chosen sort; skipped when null.
     */
    private BaseFilterOperationView.FilterOperationItemClickListener filterChangeListener;
    /**
     * Owned list shared with the adapter; setSorts refills it in place.
     */
    private List<FilterOperationSynthesizeSort> sorts = new ArrayList<>();
    private SortSelectListener sortSelectedListener = new SortSelectListener() {
        @Override
        public void onSortSelected(View view, FilterOperationSynthesizeSort sort) {
            // Clearing every item first keeps at most one selected; if sort is not in sorts, none
            // of them ends up selected.
            for(FilterOperationSynthesizeSort item : sorts) {
                item.setSelected(false);
            }

            sort.setSelected(true);
            sortAdapter.refresh();
            if (filterChangeListener != null) {
                filterChangeListener.onSynthesizeSortClick(view, sort);
            }

            dismiss();
        }
    };

    /**
     * 综合排序弹窗选中回调
     */
    public interface SortSelectListener{
        /**
         * 综合排序弹窗选中
         * @param view 综合排序弹窗
         * @param sort 综合排序条目
         */
        void onSortSelected(View view, FilterOperationSynthesizeSort sort);
    }

    public SynthesizeSortPopupWindow(Context context) {
        this.context = context;
        //初始化视图
        initViews();
        //设置弹窗
        setupWindow();
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_window_synthesize_sort, null);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.rl_main_content);
        sortListView = (NoScrollListView) contentView.findViewById(R.id.nslv);
    }

    protected void setupWindow() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both dimensions fill the parent, so the popup spans the screen and taps on rootLayout
        // can close it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        //设置弹窗背景色
        setBackgroundDrawable(new ColorDrawable(0));
        // Only rootLayout is wired to this listener here, so rl_main_content is the branch that
        // fires.
        rootLayout.setOnClickListener(this);
        sortAdapter = new SynthesizeSortAdapter(context);
        sortAdapter.setPopupListener(sortSelectedListener);
        sortListView.setAdapter(sortAdapter);
    }

    public void setFilterListener(BaseFilterOperationView.FilterOperationItemClickListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }

    public void setSorts(List<FilterOperationSynthesizeSort> sortList) {
        // A null list is ignored and the previous options stay.
        if (sortList == null) {
            return;
        }

        // Items are copied into the owned list, so later changes to the caller's list do not
        // change it; the option objects themselves are shared.
        sorts.clear();
        sorts.addAll(sortList);
        sortAdapter.setItems(sorts);
        sortAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_main_content) {
            dismiss();
        } else if (v.getId() == R.id.cancel) {

        }

        // Every click ends in dismiss, whichever branch ran.
        dismiss();
    }
}
