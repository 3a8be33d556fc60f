/*
 * Hands out pooled views for DragCardView to reuse: obtain removes and returns the first pooled
 * view, or null when the pool is null or empty, and the caller passes it to the adapter as
 * convertView.
 */
package com.lanvevio.android.view.dragcardview;

import android.view.View;

import java.util.List;

/**
 * ViewPool
 */
public class ViewRecycler {
    private DragCardView cardView ;
    // 视图池--回收的视图集合
    private List<View> recycledViews ;
    public ViewRecycler(DragCardView cardView) {
        this.cardView = cardView;
    }
    // 获取视图
    public View obtain(){
        View view = takeFirstView(recycledViews);
        return view;
    }

    // 获取并删除视图
    private View takeFirstView(List<View> list){
        View rst = null;
        if(list!=null && list.size()>0){
            rst = list.get(0);
            list.remove(0);
        }
        return rst;
    }
}
